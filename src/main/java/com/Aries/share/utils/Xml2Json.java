/*
 * Converts a flat XML document into a JSONObject. Each element child of the root becomes a key
 * named by its tag, and its value is an object holding that element's attributes as strings. The
 * two public overloads open the stream, one from assets by file name and one from a raw resource
 * id, then hand it to the private parser, which closes it. Text content, nested elements and
 * non-element nodes are dropped.
 */
package com.Aries.share.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Xml2Json {
	/**
	 * 读取assets目录下的XML
	 * @param context
	 * @param assetsFileName
	 * @return
	 */
	public static JSONObject getJsonFromXml(Context context, String assetsFileName) {
    	try {
			InputStream is = context.getResources().getAssets().open(assetsFileName);
			// The private overload's finally block closes this stream; if the asset cannot be
			// opened, the method returns null.
			return getJsonFromXml(context, is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
	
	/**
	 * 用来读取raw目录下的xml文件
	 * @param context
	 * @param rawResFileId
	 * @return
	 */
	public static JSONObject getJsonFromXml(Context context, int rawResFileId) {
		JSONObject rootObject = null;
		try {
			InputStream is = context.getResources().openRawResource(rawResFileId);
			// Any exception, including a missing resource, leaves rootObject null.
			if(is != null) {
				rootObject = getJsonFromXml(context, is);
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
		return rootObject;
	}
	
	/**
	 * 读取指定XML配置文件的内容
	 * @return json data
	 */
	private static JSONObject getJsonFromXml(Context context, InputStream is)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
            Document dom = db.parse(is);
            Element docEle = dom.getDocumentElement();
            NodeList nl = docEle.getChildNodes();
            JSONObject rootObject = new JSONObject();
                
            for(int i=0; i<nl.getLength(); i++)
            {
            	JSONObject childObject = new JSONObject();
            	if(nl.item(i) instanceof Element)
            	{
            		Element element = (Element) nl.item(i);
                    NamedNodeMap nnm = element.getAttributes();
                    int attrCnt = nnm.getLength();
                    for(int j=0; j<attrCnt; j++){
                    	Node currentNode = nnm.item(j);
                    	String attrName = currentNode.getNodeName();
                    	String attrValue = currentNode.getNodeValue();
                    	childObject.put(attrName, attrValue);
                    }
                    // put replaces an existing key, so when sibling tags repeat only the last one
                    // is kept: <item a="1"/><item a="2"/> gives {"item":{"a":"2"}}.
                    rootObject.put(element.getNodeName(), childObject);
            	}
            }
            
            return rootObject;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// 无论异常与否将流关闭；
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only after an exception, so every failure is reported to the caller as null.
		return null;
	}
}
