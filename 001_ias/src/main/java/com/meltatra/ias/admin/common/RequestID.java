package com.meltatra.ias.admin.common;

import java.io.Serializable;

/**
 * Identifies a long-running request made to the admin server.
 */
public class RequestID implements Serializable {
}
