package org.renvarex.soml;

/**
 * The Constants interface provide constant values for a Mind Server.
 */
public interface Constants {

	/** The namespace being used for soml */
	public final static String RENVAREX_NAMESPACE = "http://renvarex.org/soml";

	/** The root node for a SOML document, with namespace set to DEFAULT_NAMESPACE */
	public final static String ROOT_NODE_DEFAULT = "soml";

	/** The default version for a SOML document */
	public final static String VERSION_DEFAULT = "1.0";
	
	/** The namespace being used for xml schema */
	public final static String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

	/** The default location of the schema for a SOML document */
	public final static String SCHEMA_LOCATION_DEFAULT = "http://schemas.example/soml/soml_1_0.xsd";
	
	
	/**
	 * The minimum length of a string before it is wrapped in an output message.
	 */
	public final static int MIN_LENGTH_WRAPPED = 20;
	
}
