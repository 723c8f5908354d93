/*
 * Checks that GeoCodeConverter.convert maps a known code to its six-digit code and returns an
 * unmapped code unchanged.
 */
package com.melnoto.odx.data.geocode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GeoCodeConverterTest {
    @Test
    void convertsMappedCodeAndReturnsUnknownCodeUnchanged() {
        assertEquals("510630", GeoCodeConverter.convert("001003001001"));
        assertEquals("001004", GeoCodeConverter.convert("001004"));
    }
}
