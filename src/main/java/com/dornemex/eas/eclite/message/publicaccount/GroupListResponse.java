package com.dornemex.eas.eclite.message.publicaccount;

/**
 * The groups of a public account; the caller caches them under the account (EcLite.cache).
 */
public class GroupListResponse extends com.dornemex.eas.eclite.message.GroupListResponse {

    private String publicId;

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getPublicId() {
        return publicId;
    }

    /**
     * The override stores nothing, so the parent's caching does not run; the groups reach the
     * cache only through the caller.
     */
    @Override
    protected void cache() {
        // EcLite.cache(publicId, groups) stores them under the account, with its own fetch time.
    }
}
