package com.att.edb.log;

import com.att.edb.util.xml.XmlHelper;
import com.att.edb.util.xml.XmlHelperException;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>NcdAppConfig</code> class provides access to the application
 * configuration data that is contained in an XML file.
 */
public class NcdAppConfig {

    private final static String CONF_FILE_SYS_PROP = "application.config";
    private final static String DEFAULT_CONFIG_FILE = "./conf/appNcdConf.xml";
    /**
     * The Class object is the monitor for loadConfig, the same one static synchronized methods of
     * this class would use. It is declared before the static block so it is set when loadConfig
     * first runs.
     */
    private static Class lock = NcdAppConfig.class;
    /**
     * Path comes from the application.config system property, read once at class initialisation.
     * The default is relative to the working directory.
     */
    private static File configFile = new File(System.getProperty(CONF_FILE_SYS_PROP, DEFAULT_CONFIG_FILE));
    /**
     * Starts below any real timestamp so the first loadConfig always parses the file.
     */
    private static long configFileLastModified = Long.MIN_VALUE;
    private static Document appConfDoc = null;

    static {
        // Loads the file when the class initialises, so a missing or malformed file makes class
        // initialisation fail.
        loadConfig();
    }

	/*
	 * The overloads that take a boolean value of true reload the
	 * configuration file first if it has changed, so the configuration
	 * can be updated at runtime.
	 */

    /**
     * Returns the value of the attribute from an XML element located by an
     * XPath expression.
     */
	public static String getAttributeValue(String xpath, String attr)
	{
		String value = null;
		
		try
		{
			value = XmlHelper.getAttributeValue(XmlHelper.getNode(appConfDoc,xpath),attr);
		}
		catch(Exception e)
		{
			// Any lookup failure reaches the caller as a NullPointerException carrying the
			// original message.
			throw new NullPointerException(e.getMessage());
		}		
		return(value);
    }
	
	/**
     * Returns the value of the attribute from an XML element located by an
     * XPath expression.
     * @param loadConfig - Boolean value described earlier.
     */
	public static String getAttributeValue(String xpath, String attr, boolean loadConfig)
	{
		// Passing true re-reads the file first if it changed; false uses the document already in
		// memory.
		if(loadConfig)
		{
			loadConfig();
		}
		return(getAttributeValue(xpath, attr));
    }

    /**
     * Returns an XML element specified by an XPath expression.
     */
    public static Node getNode(String xpath) {
        Node node = null; 
        try {
            node = XmlHelper.getNode(appConfDoc, xpath);
        } catch (XmlHelperException e) {
            throw new NullPointerException(e.getMessage());
        }
        return(node);
    }

    /**
     * Returns an XML element specified by an XPath expression.
     * @param loadConfig - Boolean value described earlier.
     */
    public static Node getNode(String xpath, boolean loadConfig) {
        Node node = null;

        if (loadConfig) {
            loadConfig(); 
        }
                
        node = getNode(xpath);

        return(node);
    }

    /**
     * Returns a NodeList of XML elements that match an XPath expression.
     */
    public static NodeList getNodeList(String xpath) {
        NodeList nodeList = null; 
        try {
            nodeList = XmlHelper.getNodeList(appConfDoc, xpath);
        } catch (XmlHelperException e) {
            throw new NullPointerException(e.getMessage());
        }
        return(nodeList);
    }

    /**
     * Returns a NodeList of XML elements that match an XPath expression.
     * @param loadConfig - Boolean value described earlier.
     */
    public static NodeList getNodeList(String xpath, boolean loadConfig) {
        NodeList nodeList = null;

        if (loadConfig) {
            loadConfig(); 
        }
                
        nodeList = getNodeList(xpath);

        return(nodeList);
    }

    /**
     * Returns the text value of an XML element specified by an XPath expression.
     */
    public static String getNodeValue(String xpath) {
        String nodeValue = null;
        
        try {
            nodeValue = XmlHelper.getNodeValue(XmlHelper.getNode(appConfDoc, xpath),"");
       	} catch (XmlHelperException e) {
            	throw new NullPointerException(e.getMessage());
       	}
        
        return(nodeValue);
    }

    /**
     * Returns the text value of an XML element specified by an XPath expression.
     * @param loadConfig - Boolean value described earlier.
     */
    public static String getNodeValue(String xpath, boolean loadConfig) {
        String value = null;

        if (loadConfig) {
            loadConfig(); 
        }
                
        value = getNodeValue(xpath);

        return(value);
    }

    /**
     * Loads data from the configuration file if it has changed since the last load.
     */
    public static void loadConfig() {
    	synchronized (lock) {
            // A missing file always throws, even if a document was loaded earlier. The file is
            // re-parsed only when its timestamp is newer than the last successful load. On a parse
            // failure the previous document and timestamp stay, so the next call tries again.
            if (configFile.exists()) {
                if (configFile.lastModified() > configFileLastModified) {
                   try 
                   {                    
                        appConfDoc = XmlHelper.parse(configFile);
                   } 
                    catch(XmlHelperException e)
                   {
                        throw new RuntimeException(e.getMessage());                    
                   }                    
                   configFileLastModified = configFile.lastModified();
                }
            } else {
                throw new RuntimeException("Configuration file " + configFile.getName() + " doesn't not exist!");
            }
        }    
    }

}
