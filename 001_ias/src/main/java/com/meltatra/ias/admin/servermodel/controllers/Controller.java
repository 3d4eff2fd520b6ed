package com.meltatra.ias.admin.servermodel.controllers;

/**
 * An object that carries out the requests of a server model bean on the admin server.
 */
public interface Controller {
}
