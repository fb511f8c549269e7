/*
 * Converts a raw response string into a Version; each implementation decides the string format.
 */
package com.quanetia.library.autoupdate;

public interface VersionParser
{
    Version onParse(String string);
}
