package com.selbedor.objectexplorer.plugins;

import com.selbedor.util.CommonException;

import java.io.FileFilter;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives <code>FileSavePlugIn</code> access to documents of one type; each document is
 * known by a key.
 */
public interface DocumentManager {

	/**
	 * @return key of the active document, or null
	 */
	Object getActiveKey();

	/**
	 * @return keys of all open documents
	 */
	Object[] getAllDocumentKeys();

	/**
	 * @return true if several documents can be open at once
	 */
	boolean hasMultipleDocuments();

	/**
	 * @return extension of the document files, without dot
	 */
	String getDefaultExtension();

	/**
	 * @return description of the document type
	 */
	String getDocumentTypeDescription();

	/**
	 * @return filter accepting the document files
	 */
	FileFilter getFileFilter();

	/**
	 * @return key of a new, empty document
	 */
	Object newDocument();

	/**
	 * Opens a document.
	 * @return its key, or null if none was opened
	 * @throws CommonException if the input is not a document
	 */
	Object openDocument(InputStream input) throws CommonException;

	/**
	 * Writes the document of the key.
	 * @throws CommonException if it cannot be written
	 */
	void saveDocument(Object key, OutputStream output) throws CommonException;

	/**
	 * Forgets the document of the key.
	 */
	void closeDocument(Object key);
}
