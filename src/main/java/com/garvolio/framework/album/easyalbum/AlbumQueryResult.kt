package com.garvolio.framework.album.easyalbum

/**
 * What an AlbumQuery found: its tag and the folders holding the items its filter accepts.
 */
class AlbumQueryResult(val tag: String?, val folders: List<Folder>)
