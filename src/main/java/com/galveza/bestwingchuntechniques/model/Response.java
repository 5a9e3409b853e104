package com.galveza.bestwingchuntechniques.model;

/** The content server's answer to a like. The app reads nothing from it. */
public class Response {
}
