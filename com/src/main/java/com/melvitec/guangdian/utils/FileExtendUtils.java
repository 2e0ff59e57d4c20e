/*
 * Reads a whole file into memory in one call; an IOException passes to the caller unchanged.
 */
package com.melvitec.guangdian.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileExtendUtils {
    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
