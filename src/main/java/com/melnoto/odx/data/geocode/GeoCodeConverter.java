/*
 * Loads the CZ88-to-postal-code table once, at class initialization, from a classpath resource
 * into a static map. It takes the first column as the key and the second as the value, and a later
 * duplicate key overwrites an earlier one. An IOException makes class initialization fail. convert
 * then does a single map lookup.
 */
package com.melnoto.odx.data.geocode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import lombok.val;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeoCodeConverter {
    private static final Logger log = LoggerFactory.getLogger(GeoCodeConverter.class);

    private static final String MAPPING_FILE_PATH = "geo_code_mapping.csv";
    private static Map<String, String> cz88Code2ZipCodeMap = new HashMap<>();

    static {
        try(BufferedReader br = new BufferedReader(new InputStreamReader(GeoCodeConverter.class.getClassLoader()
                .getResourceAsStream(MAPPING_FILE_PATH))))
        {
            log.debug("开始载入zip对应表");
            String line;
            while ((line = br.readLine()) != null){
                val cols = line.split(",");

                // 构造对应表
                cz88Code2ZipCodeMap.put(cols[0], cols[1]);
            }
        } catch (IOException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * A code with no mapping is returned unchanged, so callers cannot tell a converted code from
     * an unknown one by value alone.
     */
    public static String convert(String cz88GeoCode)
    {
        // 没有对应项时原样返回
        return cz88Code2ZipCodeMap.getOrDefault(cz88GeoCode, cz88GeoCode);
    }
}
