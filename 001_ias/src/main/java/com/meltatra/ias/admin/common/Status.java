package com.meltatra.ias.admin.common;

import java.io.Serializable;

/**
 * The status of a long-running request made to the admin server.
 */
public class Status implements Serializable {
}
