/*
 * Reads a DocBook-style reference XML resource and prints it as a text man page, either to
 * System.out or to a supplied IUserOutput. Each constructor does all the work: it resolves the
 * resource URL, parses it in initXML into the document field, then walks it in printManSections.
 * getAllNodes flattens an element subtree into one string, and its formatting depends on shared
 * fields (nodeName, bInformalTable, bExample, firstRow, previousDiff) that printManSections sets
 * around each call. All output flows through printWord, printLine and printTitle to print/println,
 * and each newline they count goes through checkForPrompt, which pauses for Enter after every 23
 * counted lines.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.IUserOutput;

import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Prints an xml file in a industry std man page format.
 */



public class XMLManReader extends IasCommand
{
    /**
     * URL of the XMLFile
     */
    private URL XMLFile;

    /**
     * org.w3c.dom.Document containing the XML elements
     */
    private Document document;

    /**
     * When left null, print and println write to System.out instead.
     */
    private IUserOutput io = null;

    /** Name of the node
     */
    private String nodeName = "";

    /** Boolean to detect if this is the first row in the informal table
     */
    private boolean firstRow = true;

    /** String to store 'TAB' spaces.
     */
    private String Tab = "     ";

    /** String to be used as 'SPACES' when comparing with value of Informaltable
     */
    private String Spacer = "                              ";

    /** Difference of the spaces between the maximum spaces and the actual
     * length of the value.
     */
    private int previousDiff = 0;

    /** Boolean to detect informaltable 
     */
    private boolean bInformalTable = false;

    /** Boolean to detect the example section 
     */
    private boolean bExample = false;

    /** These two variables count the number of cols and rows, so as to
     * print the online 'Press Enter to continue ...' prompt in case the
     * row counts exceeds 'row' value. The 'col' specifies the number of columns
     * in the man page format.
     */
    private int iCountRow = 0, iCountCol = Tab.length(), col = 79, row = 22;

    /**
     * Constructor to read the xml file
     */
    public XMLManReader(String UriOfXMLFile)
    {
        // Resolves the name against this class's own loader, so the resource is looked up wherever
        // XMLManReader was loaded from.
        XMLFile = XMLManReader.class.getClassLoader().getResource(UriOfXMLFile );

        // Parsing and printing both happen here, so building the object produces the whole page;
        // there is no separate run step.
        initXML();
        printManSections(document);
    }

    /**
     * Constructor to read the xml file and take io to display 
     * to print the output to io
     */
    public XMLManReader(String UriOfXMLFile, IUserOutput io)
    {
        // Unlike the one-argument constructor, this one resolves the name through the system class
        // loader.
        XMLFile = 
                ClassLoader.getSystemClassLoader().getResource(UriOfXMLFile );
        // Stored before initXML and printManSections run, so every line of the page goes to io.
        this.io = io;

        initXML();
        printManSections( document );
    }

    /**
     * Initialise the xml parser for parsing
     */
    public void initXML()
    {
        // A new factory on each call; when parsing fails, the document field keeps its previous
        // value, which is null on first use.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try
        {
            // Non-validating, so a DTD is not enforced.
            factory.setValidating( false );

            DocumentBuilder builder = factory.newDocumentBuilder();

            // A resource that could not be found leaves the document null, which makes
            // printManSections print nothing.
            if( XMLFile == null )
            {
                Debug.println("NoXMLFile");
                return;
            }

            // The URL is handed over as a system id string, so the parser itself opens the stream.
            document = builder.parse( new InputSource( XMLFile.toString() ) );
        }
        catch( SAXException saxex )
        {
            // Reports the wrapped cause when the SAXException carries one, otherwise the
            // SAXException itself.
            Exception ex = saxex;
            if (saxex.getException() != null)
                ex = saxex.getException();
            ex.printStackTrace();
        }
        catch(ParserConfigurationException pex)
        {
            Debug.println( pex.getLocalizedMessage());
        }
        catch(IOException iex)
        {
            Debug.println( iex.getLocalizedMessage());
        }
    }

    /**
     * Actual method to parse the xml file nodes and print
     */
    private void printManSections(Document doc)
    {
        // A null document means initXML has already logged why, so nothing is printed.
        if( doc == null ) return; // initXML has given its message
        printLine("");

        String name = "", shortdesc = "", volnum = "";
        String s1 = "";
        
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // match anywhere in the tree.
        NodeList nodeList = doc.getElementsByTagName("refentrytitle");
        if ( nodeList.getLength() > 0 )
        {
            Element e1 = (Element) nodeList.item(0);
            name = e1.getFirstChild().getNodeValue().replace('\n',' ');
        }

        // Every refmiscinfo is checked, so if several have class "sectdesc" the last one's text
        // becomes the header's short description.
        nodeList = doc.getElementsByTagName("refmiscinfo");
        for( int i=0; i<nodeList.getLength(); i++ )
        {
            Element e1 = (Element) nodeList.item(i);
            if( e1.getAttribute("class").equals("sectdesc") )
            {
                shortdesc = e1.getFirstChild().getNodeValue();
            }
        }

        nodeList = doc.getElementsByTagName("manvolnum");
        if ( nodeList.getLength() > 0 )
        {
            Element e1 = (Element) nodeList.item(0);
            volnum = e1.getFirstChild().getNodeValue();
        }

        // Header line, e.g. shortdesc "User Commands", name "asadmin", volnum "1" gives "User
        // Commands" followed by five 5-space tabs and "asadmin(1)".
        String title = shortdesc + Tab + Tab + Tab + Tab + Tab + name + "(" + volnum + ")" ;
        printTitle(title);
        
        title = "NAME";
        printTitle(title);

        s1 = "";
        nodeList = doc.getElementsByTagName("refname");
        if ( nodeList.getLength() > 0 )
        {
            Element e1 = (Element)nodeList.item(0); 
            s1 = e1.getFirstChild().getNodeValue();
        }

        // Prints "refname - refpurpose" on one tab-indented line; without a refpurpose the NAME
        // section is left with only its title.
        nodeList = doc.getElementsByTagName("refpurpose");
        if ( nodeList.getLength() > 0 )
        {
            Element e1 = (Element)nodeList.item(0);
            printWord(Tab);
            printLine(s1 + " - " +  e1.getFirstChild().getNodeValue().replace('\n',' '));
        }
        printLine("");
    
        // Each synopsis block prints its first title and then each cmdsynopsis flattened into one
        // wrapped line.
        nodeList = doc.getElementsByTagName("refsynopsisdiv");
        for ( int i = 0; i < nodeList.getLength(); i++)
        {
            Element e1 = (Element) nodeList.item(i);

            NodeList childList = e1.getElementsByTagName("title");
            if( childList.getLength() > 0 )
            {
                Element e2 = (Element)childList.item(0);
                printTitle(e2.getFirstChild().getNodeValue().replace('\n',' '));
            }

            childList = e1.getElementsByTagName("cmdsynopsis");
            // The tab is written once before the loop, so only the first cmdsynopsis starts
            // indented; later ones start after printLine's newline.
            printWord(Tab);
            for( int j=0; j<childList.getLength(); j++)
            {
                Element e2 = (Element) childList.item(j);
                printLine( getAllNodes( e2, "" ) );
            }
        }

        // Each refsect1 is handled by its title: one that equals the localized "Description"
        // string, one that starts with the localized "Example" string, or any other.
        nodeList = doc.getElementsByTagName("refsect1");
        for ( int i = 0; i < nodeList.getLength(); i++)
        {
            Element e1 = (Element) nodeList.item(i);
            NodeList childList = e1.getElementsByTagName("title");
            String str = "";

            if( childList.getLength() > 0 )
            {
                Element e2 = (Element)childList.item(0);
                str = e2.getFirstChild().getNodeValue().replace('\n',' ');
                printTitle( "\n" + str );
            }

            // An exact match is needed, so a title with extra text falls into the generic branch.
            if( str.equals( getLocalizedString("Description") ))
            {
                childList = e1.getElementsByTagName("para");
                if( childList.getLength() > 0 )
                {
                    Element e2 = (Element)childList.item(0);
                    printWord(Tab);
                    printLine( getAllNodes( e2, "" ) );
                }

                // Only in this branch is bInformalTable set, which makes getAllNodes lay out para
                // text as padded columns.
                childList = e1.getElementsByTagName("informaltable");
                if( childList != null && childList.getLength() > 0 )
                {
                    bInformalTable = true;
                    printLine("");
                    for( int j=0; j<childList.getLength(); j++)
                    {
                        Element e2 = (Element) childList.item(j);
                        NodeList childList2 = e2.getElementsByTagName("row");

                        for( int k=0; k<childList2.getLength(); k++ )
                        {
                            Element e3 = (Element) childList2.item(k);
                            // Reset per row so that the first cell gets a tab and later cells are
                            // padded relative to the one before.
                            firstRow = true;
                            print( getAllNodes( e3 , "" ) );
                            printLine("");
                        }
                    }
                    bInformalTable = false;
                }
                printLine("");
            }
            else if( str.startsWith( getLocalizedString("Example") ) )
            {
                // bExample makes getAllNodes keep text verbatim, newlines included, so example
                // layout survives.
                bExample = true;
                checkList( e1.getElementsByTagName("example") );
                bExample = false;
            }
            else
            {
                // Screen elements are printed first, then either the varlistentry items or, only
                // when there are none, the paras.
                checkList( e1.getElementsByTagName("screen") );
                NodeList nodeList2 = e1.getElementsByTagName("varlistentry");
                
                if( nodeList2.getLength() > 0 )
                {
                    checkList( nodeList2 );
                }
                else
                {
                    checkList( e1.getElementsByTagName("para") );
                }
            }
        }

        printLine("");
    }

    /** Print the text of each element in the NodeList, one entry per line,
     * using getAllNodes to collect the text of each element
     */
    private void checkList(NodeList nodeList)
    {
        // Empty or null lists print nothing at all, not even a blank line.
        if ( nodeList == null || nodeList.getLength() <= 0 )
        {
           return;
        }

        for( int i=0 ; i<nodeList.getLength() ; i++ )
        {
            Element e1 = (Element) nodeList.item(i);
            // Empty elements are skipped, but the blank line below is still printed for them.
            if( e1 != null && e1.getFirstChild() != null )
            {
                iCountCol = Tab.length();
                printWord(Tab);
                printWord( getAllNodes( e1, "" ) );
            }
            // Ends each entry's output with a newline, which also counts toward the pause prompt.
            printLine("");
        }
    }

    /** Get all text within a node object and return the resulting string
     */
    private String getAllNodes( Node n , String s)
    {
        // The text is threaded through the recursion: each child's text is appended to the string
        // built so far and the result returned.
        String retstr = s;
        String value = "";
        NodeList nodeList; 

        // Only element, text and CDATA nodes contribute; comments and other node types add
        // nothing.
        switch( n.getNodeType() )
        {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                // nodeName holds the name of the element most recently entered in document order,
                // so text after a nested element is handled by that nested element's name.
                if( bInformalTable && nodeName.equals("para") )
                {
                    value = n.getNodeValue().replace('\n',' ');
                    // A text node that is only a newline between elements becomes " " and is
                    // dropped, so it does not open a column.
                    if( !value.equals(" ") )
                    {
                        if( firstRow )
                        {
                            retstr = retstr.concat(Tab);
                        }
                        else
                        {
                            // Pads so each cell starts 30 columns after the previous cell's start:
                            // after a 4-character cell previousDiff is 26, so 26 spaces precede
                            // the next cell; a cell longer than 30 gives a negative value, clamped
                            // to no padding.
                            retstr = retstr.concat(Spacer.substring(0,Math.max(0, previousDiff)));
                        }
                        retstr = retstr.concat( value );
                        // Computed from the cell just written and used by the next cell in the
                        // row.
                        previousDiff = Spacer.length() - value.length();
                        firstRow = false;
                    }
                }
                else if( bExample )
                {
                    // Example text keeps its line breaks, unlike every other branch, which turns
                    // newlines into spaces.
                    retstr = retstr.concat( n.getNodeValue() );
                }
                else if( nodeName.equals("term") )
                {
                    // A trailing space keeps terms and command words apart when adjacent nodes are
                    // concatenated.
                    retstr = retstr.concat( n.getNodeValue().replace('\n',' ') + " ");
                }
                else if( nodeName.equals("command") || nodeName.equals("para") || nodeName.equals("option") )
                {
                    retstr = retstr.concat( n.getNodeValue().replace('\n',' ') + " ");
                }
                else if( nodeName.equals("manvolnum") )
                {
                    // A value starting with a digit is bracketed, so "1" becomes "(1)", while any
                    // other value is appended as it is.
                    if( Character.isDigit( n.getNodeValue().charAt(0) ) )
                    {
                        retstr = retstr.concat( "(" + n.getNodeValue().replace('\n',' ') + ")");
                    }
                    else
                    {
                        retstr = retstr.concat( n.getNodeValue().replace('\n',' '));
                    }
                }
                else
                {
                    retstr = retstr.concat( n.getNodeValue().replace('\n',' '));
                }
                break;

            case Node.ELEMENT_NODE:
                // Set before visiting children so their text nodes are formatted by this element's
                // name.
                nodeName = n.getNodeName();
                nodeList = n.getChildNodes();
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        retstr = getAllNodes(nodeList.item(i), retstr);
                    }
                }
                break;
       }
       return retstr;
    }

    /** Print all text within a node object
     */
    private void printAllNodes(Node n)
    {
        NodeList nodeList; 
        String value = "";
        switch( n.getNodeType() )
        {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                if( bInformalTable && nodeName.equals("para") )
                {
                    value = n.getNodeValue().replace('\n',' ');
                    if( firstRow )
                    {
                        printWord(Tab);
                    }
                    else
                    {
                        printWord(Spacer.substring( 0, previousDiff ));
                    }
                    printWord( value );
                    previousDiff = Spacer.length() - value.length();
                    firstRow = false;
                }
                else if( nodeName.equals("command") )
                {
                    printWord( n.getNodeValue().replace('\n',' ') + " " );
                }
                else
                {
                    value = n.getNodeValue().replace('\n',' ');
                    printWord( value );
                    iCountCol += value.length();
                    if( iCountCol > col )
                    {
                        printLine("");
                        printWord( Tab );
                        iCountCol = Tab.length();
                    }
                }
                break;

            case Node.ELEMENT_NODE:
                nodeName = n.getNodeName();
                nodeList = n.getChildNodes();
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        printAllNodes(nodeList.item(i));
                    }
                }
                break;
        }
    }

    /** Prints a named SECTION
     */
    void printTitle (String strTitle)
    {
        if(strTitle != null)
        {
            // The title line counts as one row toward the pause prompt.
            println(strTitle);
            checkForPrompt();
        }
    }

    /** Print a word - Basically prints a string into the stream
     */
    void printWord (String word)
    {
        if( word != null )
        {
            // With col 79 and a 5-character tab, a word longer than 74 characters goes through
            // printLine to be wrapped; shorter ones are written with no newline.
            if( word.length() + Tab.length() > col )
            {
                printLine(word);
            }
            else
            {
                print( word );
            }
        }
    }

    /** Print the string with a newline attached at the end
     */
    void println(String string)
    {
        // Both print and println choose the same target, so output is never split between io and
        // System.out.
        if( io == null )
        {
            System.out.println( string );
        }
        else
        {
            io.println( string );
        }
    }

    /** write a string to the output stream
     */
    void print(String string)
    {
        if( io == null )
        {
            System.out.print( string );
        }
        else
        {
            io.print( string );
        }
    }

    /** Chops the String to lines, with each line not exeeding col characters
     */
    void printLine( String strIn )
    {
        if( strIn != null )
        {

            // Splits only on spaces; tokens that hold newlines are handled separately below.
            StringTokenizer st = new StringTokenizer( strIn, " " );
            // The count starts at the Spacer width of 30, not 0, so about 49 characters of words
            // fit before a wrap: 9-character words add 10 each, reaching 80 on the fifth word,
            // which is moved to the next line.
            int n = Spacer.length();
            String word = "";

            while( st.hasMoreTokens() )
            {
                word = st.nextToken();
                n = n + word.length() + 1;
                // A token holding newlines is rebuilt with a tab after each newline, so continued
                // lines stay indented.
                if( (word.indexOf('\n')) > -1 )
                {
                    StringTokenizer stNewLine = new StringTokenizer( word, "\n" );
                    if( stNewLine.hasMoreTokens() )
                    {
                        String str = stNewLine.nextToken();

                        // A leading newline is kept and indented, since StringTokenizer would
                        // otherwise drop it.
                        if( word.indexOf('\n') == 0 )
                        {
                            str = "\n" + Tab + str;
                        }

                        while( stNewLine.hasMoreTokens() )
                        {
                            str = str + "\n" + Tab + stNewLine.nextToken();
                            // Once the token spans several lines, the width count restarts as for
                            // a fresh line.
                            n = Spacer.length();
                        }
                        word = str;
                    }
                }

                // The check happens before printing, so the word that overflows starts the next,
                // tab-indented line.
                if( n > col )
                {
                    print("\n");
                    checkForPrompt();
                    print( Tab );
                    n = Spacer.length();
                }
                print( word + " " );
            }
            // Even an empty string ends in a newline, which is how callers print blank lines.
            print("\n");
            checkForPrompt();
        }
    }

    /** Checks for user input if the row value exeeds
     */
    private void checkForPrompt()
    {
        // Called once per counted newline; newlines embedded in tokens above are not counted.
        iCountRow++;

        // With row 22, the prompt appears on the 23rd count.
        if( iCountRow > row )
        {
            print( getLocalizedString("PressEnterToContinue") + ">");
            try
            {
                int c;
                do
                {
                    // Reads and discards input until Enter or end of input, so the prompt never
                    // blocks on a closed stdin.
                    c = System.in.read();
                }
                while( c != '\n' && c != -1 );
            }
            catch(IOException ioe)
            {
                println(ioe.getMessage() );
            }
            // Restarts the count for the next screenful.
            iCountRow = 0;
        }
    }

    /**
     *  Main method which creates the XMLManReader object
     */
    public static void main(String[] args)
    {
        // Exactly one argument, the resource name, is needed; anything else prints the usage and
        // exits with status 0.
        if(args.length != 1)
        {
            System.out.println("Usage: java XMLManReader [XML URI] ");
            System.exit(0);
        }

        String UriOfXML = args[0];
        // Uses the constructor with no IUserOutput, so the page goes to System.out.
        new XMLManReader( UriOfXML );
    }
}
