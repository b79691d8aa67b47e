/*
 * Declares only a class-wide SLF4J logger and no methods.
 */
package com.ralretia.legacy.req;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameDataSerializer
{
    private static final Logger log = LoggerFactory.getLogger(GameDataSerializer.class);
}
