package com.meltatra.ias.tools.cli.framework;

import java.io.OutputStream;

/**
 * GenericOutput 
 * 
 *  Delegates actual calls to a strategy implementationthat represents
 * some low-level output interface.
 *
 */
public abstract class GenericOutput  implements IOutput {

	/**
	 * Strategy pattern.  Delegate to some implementation of output. 
	 */
	private IOutput mOutput = null;    
	
	protected GenericOutput( OutputStream os, boolean autoflush )    {
		
		// A null stream, or any exception while creating the stream output, falls back to
		// NullOutput instead of propagating.
		try {
		    if ( os != null )                
				mOutput = new Output(os, autoflush);
		    else 
				mOutput = new NullOutput();
		} catch ( Exception ex ) {
		    mOutput = new NullOutput();
		}
	}
	
	public void print(String s)    {
		mOutput.print(s);
	}
	public void print(Object obj)    {
		mOutput.print(obj.toString());
	}
	public void println(String s)    {
		mOutput.println(s);
	}
	public void println(Object obj)    {
		mOutput.println(obj.toString());
	}
	public void close()    {
		mOutput.close();
		// After close, later writes are silently dropped instead of reaching a closed stream.
		mOutput = new NullOutput();
	}
	public void flush()    {
		mOutput.flush();
	}
}
