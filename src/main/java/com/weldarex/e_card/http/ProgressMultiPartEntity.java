package com.weldarex.e_card.http;

/**
 * Upload progress of a multipart form post.
 */
public class ProgressMultiPartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }
}
