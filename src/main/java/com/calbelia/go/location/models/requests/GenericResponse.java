/*
 * Status and message reply shared by the comment, flag and delete calls.
 */
package com.calbelia.go.location.models.requests;

public class GenericResponse {
    public String msg;
    public int status;
}
