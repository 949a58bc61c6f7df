package com.dranero.util;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reading JSON files into objects.
 */
public class JsonUtils {

    /**
     * The JSON file at path read as the given class; null for an empty file. A missing file or bad
     * JSON throws.
     */
    public static <T> T getJsonBeanFromPath(String path, Class<T> clazz) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, clazz);
        }
    }
}
