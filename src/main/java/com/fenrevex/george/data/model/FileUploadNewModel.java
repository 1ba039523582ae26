/*
 * Holds two strings, authorization and token, and has no logic of its own.
 */
package com.fenrevex.george.data.model;

public class FileUploadNewModel {
    public String authorization;
    public String token;

}
