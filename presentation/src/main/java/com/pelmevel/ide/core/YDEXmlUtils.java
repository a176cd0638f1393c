/*
 * Reads, serializes and writes DOM documents with the JDK parser and an identity transformer.
 * createFromFileOrUrl treats the argument as a URI when no file exists at that path, getString
 * returns the markup without a declaration, and write2File replaces the target file.
 */
package com.pelmevel.ide.core;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class YDEXmlUtils {

	/**
	 * Parses the file at the given path, or the URL when no such file exists.
	 */
	public static Document createFromFileOrUrl(String fileOrUrl) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		File file = new File(fileOrUrl);
		// When the path names no existing file, the argument goes to parse(String), which reads it
		// as a URI.
		return file.exists() ? builder.parse(file) : builder.parse(fileOrUrl);
	}

	/**
	 * The document's XML, without the XML declaration.
	 */
	public static String getString(Document doc) throws Exception {
		StringWriter writer = new StringWriter();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	public static void write2File(Document doc, String filePath) throws Exception {
		// Unlike getString, this output keeps the XML declaration, because no output property is
		// set here.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(filePath)));
	}

}
