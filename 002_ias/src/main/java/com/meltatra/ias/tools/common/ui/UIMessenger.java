package com.meltatra.ias.tools.common.ui;

/**
 * How the server tools tell the user what they do: the host's status line, message and error
 * dialogs, output window and progress bar.
 */
public interface UIMessenger {

    void setStatusText(String msg);

    void setNotify(String msg);

    void setErrorMsg(String msg, String title);

    void setProgressLevel(int i);

    void setProgressMessage(String msg);

    /** Lets the user choose how to go on with a server whose configuration was changed by hand. */
    void ConfigXmlChanged(String serverName);

    /** Tells the host's views that the servers' lists changed. */
    void callPropChanger();

    /** Shows the output of the process in an output window tab of the title, until it ends. */
    void callOutputWindow(String title, Process child);

    void createProgressBar();

    void closeProgressBar();
}
