/*
 * Detects a text file's encoding and converts between encodings, and unzips and zips with
 * Chinese-encoded names. detectEncoding first checks the stream's leading bytes for byte-order
 * marks, then scans the whole stream for valid UTF-8 sequences and falls back to GBK. unzip uses
 * that detection on the archive to choose the charset for entry names. It checks each target path
 * with canonical-path containment both before and after the names are re-decoded, and skips any
 * entry that would land outside the output folder. zip writes a single file as a single entry.
 */
package com.cytatro.utils.file;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipAndEncodingUtils {

    /**
     * Tag for every android.util.Log call in this class.
     */
    private static final String logTag = "d";
    public static String utf8Encoding = "UTF-8";
    /**
     * A label only, returned by detectEncoding when a UTF-8 byte-order mark is found and
     * shouldOutPath is false.
     */
    public static String utf8BomEncoding = "UTF-8_BOM";
    public static String gbkEncoding = "GBK";
    private static int bitsPerByte = 8;

    /**
     * The lead byte's count of leading ones, minus one, is the number of continuation bytes
     * expected. For example, lead 11100100 has three, so two bytes are read and each must start
     * with 10.
     */
    private static boolean checkTrailingBytes(BufferedInputStream bin, BitSet lead) throws Exception {
        int len = countLeadingOnes(lead) - 1;
        byte[] bytes = new byte[len];
        bin.read(bytes);

        for (int i = 0; i < len; i++) {
            if (!isUtf8ContinuationByte(bytes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bit 0 is the most significant bit, so this tests for the pattern 10xxxxxx.
     */
    private static boolean isUtf8ContinuationByte(byte bt) throws Exception {
        BitSet bitSet = toBitSet(bt);
        return bitSet.get(0) && !bitSet.get(1);
    }

    /**
     * Reads line by line and rejoins with the platform line separator, so every line, including
     * the last, ends with that separator. Missing parent directories of the destination are
     * created. Exceptions are printed and not rethrown.
     */
    public static void convertFileEncoding(String oriFilePath, String oriFileEncoding, String dstFilePath, String destFileEncoding) throws Exception {
        BufferedReader br = null;
        try {
            StringBuffer sb = new StringBuffer();
            br = new BufferedReader(new InputStreamReader(new FileInputStream(oriFilePath), oriFileEncoding));
            String temp = null;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append(System.getProperty("line.separator"));
            }

            String stringTobeSaved = sb.toString();
            dstFilePath = dstFilePath.replace("\\", "/");
            File dstFile = new File(dstFilePath.substring(0, dstFilePath.lastIndexOf("/")));
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(dstFilePath), destFileEncoding);
            try {
                osw.write(stringTobeSaved);
            } finally {
                osw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps bits from most significant to least: index 0 holds bit 7, so 11100100 sets indices 0,
     * 1, 2 and 5.
     */
    private static BitSet toBitSet(int i) {
        BitSet ret = new BitSet(bitsPerByte);
        for (int j = 0; j < bitsPerByte; j++) {
            if (((i >> (bitsPerByte - j - 1)) & 1) == 1) {
                ret.set(j);
            }
        }
        return ret;
    }

    /**
     * Counts consecutive set bits from index 0, i.e. the run of ones at the high end of the byte.
     */
    private static int countLeadingOnes(BitSet bitSet) {
        int ret = 0;
        for (int k = 0; k < bitsPerByte; k++) {
            if (bitSet.get(k)) {
                ret++;
            } else {
                break;
            }
        }
        return ret;
    }

    public static String detectEncoding(BufferedInputStream in, boolean shouldOutPath) throws Exception {

        String encoding = gbkEncoding;
        byte[] head = new byte[3];
        // Marks the start so isUtf8 can reset and rescan from the first byte, including the three
        // just read.
        in.mark(0);
        in.read(head);
        if (head[0] == -1 && head[1] == -2)
            encoding = "UTF-16";
        else if (head[0] == -2 && head[1] == -1)
            encoding = "Unicode";
        else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
            // shouldOutPath true returns a real charset name, which unzip passes to
            // Charset.forName.
            encoding = shouldOutPath ? utf8Encoding : utf8BomEncoding;
        } else {
            if (isUtf8(in)) {
                encoding = utf8Encoding;
            } else
                encoding = gbkEncoding;
        }
        return encoding;
    }

    public static String detectFileEncoding(String oriPath, boolean shouldOutPath) throws Exception {
        // The stream is closed even when detection throws.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(oriPath));
        try {
            return detectEncoding(in, shouldOutPath);
        } finally {
            in.close();
        }
    }

    /**
     * Splits oriPath on "/", re-decodes each segment's ISO-8859-1 bytes as GB2312, and creates the
     * directory levels. For "a/b/c.txt" under folderPath it makes folderPath/a/b and returns
     * folderPath/a/b/c.txt. A path with no "/" is used as is, without re-decoding.
     */
    public static File createGbkFile(String folderPath, String oriPath) {
        String[] oriPathAarry = oriPath.split("/");

        String substr = "";
        int depth = 0;
        File ret = new File(folderPath);
        if (oriPathAarry.length > 1) {
            depth = oriPathAarry.length - 1;
            for (int i = 0; i < depth; i++) {
                substr = oriPathAarry[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            Log.d(logTag, "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = oriPathAarry[oriPathAarry.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d(logTag, "substr = " + substr);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d(logTag, "2ret = " + ret);

        } else {
            ret = new File(ret, oriPath);
        }
        return ret;
    }

    private static boolean isUtf8(BufferedInputStream in) throws Exception {
        boolean legal = true;
        // Returns to the mark set in detectEncoding, so the scan covers the whole stream from its
        // first byte.
        in.reset();
        int i = in.read();
        do {

            BitSet bitSet = toBitSet(i);
            // Bytes with the top bit clear are single-byte characters and need no check; the first
            // failing sequence ends the scan.
            if (bitSet.get(0)) {
                legal = checkTrailingBytes(in, bitSet);
                if (legal == false) {
                    break;
                }
            }
            i = in.read();
        } while (i != -1);
        return legal;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator on the prefix keeps
     * "/out2/x" from counting as inside "/out".
     */
    private static boolean isInsideFolder(String folderPath, File target) throws IOException {
        String base = new File(folderPath).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static boolean unzip(String oriPath, String folderPath) {

        ZipFile zf = null;
        try {
            String fileEncoding = detectFileEncoding(oriPath, true);
            // Entry names are decoded with the charset detected from the archive's own bytes.
            zf = new ZipFile(new File(oriPath), Charset.forName(fileEncoding));
            Enumeration<?> e = zf.entries();
            String str = "";
            ZipEntry ze = null;

            OutputStream os = null;
            InputStream is = null;
            byte[] writeBuf = new byte[1024];
            int readCount = 0;
            while (e.hasMoreElements()) {
                ze = (ZipEntry) e.nextElement();
                // The first check uses the raw entry name; the second, after createGbkFile, covers
                // the re-decoded path.
                if (!isInsideFolder(folderPath, new File(folderPath, ze.getName()))) {
                    Log.d(logTag, "skip entry outside folder: " + ze.getName());
                    continue;
                }
                if (ze.isDirectory()) {
                    Log.d(logTag, "ze.getName() = " + ze.getName());
                    // folderPath is concatenated without a separator, so directory entries land
                    // correctly only when folderPath ends in one.
                    str = folderPath + ze.getName();

                    str = new String(str.getBytes("8859_1"), "GB2312");
                    Log.d(logTag, "str = " + str);
                    File temp_file = new File(str);
                    temp_file.mkdir();

                } else {
                    // 读写文件
                    Log.d(logTag, "ze.getName() = " + ze.getName());

                    File outFile = createGbkFile(folderPath, ze.getName());
                    if (!isInsideFolder(folderPath, outFile)) {
                        Log.d(logTag, "skip entry outside folder: " + ze.getName());
                        continue;
                    }
                    // Data is copied in 1024-byte chunks; each inner stream is closed in its own
                    // finally block, so one failure still closes the output file.
                    os = new BufferedOutputStream(new FileOutputStream(outFile));
                    try {
                        is = new BufferedInputStream(zf.getInputStream(ze));
                        try {
                            while ((readCount = is.read(writeBuf, 0, 1024)) != -1) {
                                os.write(writeBuf, 0, readCount);
                            }
                        } finally {
                            is.close();
                        }
                    } finally {
                        os.close();
                    }
                }
            }
            zf.close();
            // Any exception from detection, opening or copying is printed and turns into a false
            // result, with entries already written left in place.
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Opens one entry named rootPath and writes the file byte by byte through bout, which wraps
     * zout. The bytes reach the entry only when bout is flushed, which is why zip closes bout
     * before zout.
     */
    private static void writeZipEntry(ZipOutputStream zout, File tmpFile, String rootPath,
                                      BufferedOutputStream bout) throws Exception {
        ZipEntry entry = null;
        entry = new ZipEntry(rootPath);
        zout.putNextEntry(entry);
        System.out.println(rootPath);
        FileInputStream in = new FileInputStream(tmpFile);
        BufferedInputStream bin = new BufferedInputStream(in);
        int c;
        try {
            while ((c = bin.read()) != -1) {
                bout.write(c);
            }
        } finally {
            bin.close();
            in.close();
        }
    }

    public static void zip(String outPathAndName, File fileToZip) throws Exception {

        // Does nothing unless external storage reports mounted; the archive holds one entry named
        // after fileToZip.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(outPathAndName));
            BufferedOutputStream bout = new BufferedOutputStream(zout);
            File dump = fileToZip;
            String rootPath = dump.getName();
            try {
                writeZipEntry(zout, dump, rootPath, bout);
                // Closing bout flushes its buffer into the open entry and also closes zout, which
                // finishes the archive.
                bout.close();
            } finally {
                zout.close();
            }

        }
    }
}
