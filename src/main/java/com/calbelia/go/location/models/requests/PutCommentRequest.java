/*
 * Request body for adding a comment, holding an id, a name and the text.
 */
package com.calbelia.go.location.models.requests;

public class PutCommentRequest {

    int id;
    String name, content;

    public PutCommentRequest() {
    }

}
