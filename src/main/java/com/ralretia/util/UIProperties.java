package com.ralretia.util;

import java.util.Properties;

/**
 * Localized names looked up by key, e.g. a city's key.
 */
public class UIProperties
{
	private final Properties fProperties;

	public UIProperties(Properties properties)
	{
		fProperties = properties;
	}

	/** Null when there is no entry for key. */
	public String getProperty(String key)
	{
		return fProperties.getProperty(key);
	}
}
