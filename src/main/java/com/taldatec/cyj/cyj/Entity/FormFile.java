/*
 * One file part for SocketHttpRequester: the form field name, the filename and content type
 * written into the part header, and the File whose bytes are streamed. There are no setters, so
 * the values are fixed when the object is built.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.File;

/**
 * 上传的文件
 */
public class FormFile {
	private String fileName;
	private File file;
	private String parameterName;
	private String contentType;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
