package com.weldarex.e_card.http;

/**
 * Upload progress of a multipart form post; BaseService only passes the listener on.
 */
public class ProgressMultiPartEntity {

    public interface ProgressListener {
    }
}
