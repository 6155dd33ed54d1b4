package com.zalvedex.content.business;

import com.zalvedex.content.bean.Gallery;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;

/**
 * Galleries (of photos or videos) kept as content, found by their gallery id.
 */
public class GalleryHandler {

    private static final GalleryHandler instance = new GalleryHandler();

    public static GalleryHandler getInstance() {
        return instance;
    }

    /** The gallery with that gallery id, or null. */
    public Gallery getGalleryForGalleryId(String galleryId) throws ContentManagerException {
        // The query has no ordering, so if gallery ids repeat, this code does not fix which one
        // comes back.
        return (Gallery) ContentManager.findFirst("from Gallery g where g.galleryId = ?", new Object[] {galleryId});
    }
}
