/*
 * Converts text to and from a byte-level XML-escaped form based on GB2312. simpleXMLEncode turns
 * the string into GB2312 bytes. It replaces the five XML special characters with named entities
 * and writes every byte of 128 or more as its own "&#x..;" hex entity. simpleXMLDecode reverses
 * this byte by byte, using decodeEntity and strToHexStr for numeric entities and strSame for named
 * ones. It then reads the collected bytes back as GB2312, so multi-byte characters come back
 * together.
 */
package com.zenmevex.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public class EncodeUnitl {

    /**
     * Builds the result by joining orgstr's bytes and entity's bytes in the platform default
     * charset, then decoding that array with the same charset. Every appended entity is ASCII, so
     * the text grows by exactly the entity's characters.
     */
    private static String addEntity(String orgstr, String entity) {
        int i = 0;
        byte[] entity_byte = entity.getBytes();
        ArrayList<Byte> entity_byteArray = new ArrayList<Byte>();
        for (i = 0; i < entity_byte.length; i++)
            entity_byteArray.add(entity_byte[i]);

        byte[] new_data = new byte[entity_byteArray.size() + orgstr.getBytes().length];
        for (i = 0; i < orgstr.getBytes().length; i++)
            new_data[i] = orgstr.getBytes()[i];

        for (i = 0; i < entity_byteArray.size(); i++)
            new_data[orgstr.getBytes().length + i] = entity_byteArray
                    .get(i);

        return new String(new_data);
    }

    /**
     * Example: "a<b" becomes "a&lt;b". A character whose GB2312 form is the two bytes b0 a1
     * becomes "&#xb0;&#xa1;", one entity per byte rather than per character.
     */
    public static String simpleXMLEncode(String orgstr) {
        byte[] data = null;
        try {
            data = orgstr.getBytes("GB2312");
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }

        String newstr = "";
        for (int z = 0; z < data.length; z++) {

            byte lastChar = data[z];

            // Turns the signed byte into its unsigned value through a two-digit hex string, for
            // example -80 to "b0" to 176. Without this, the >= 128 test below could never match a
            // raw byte.
            int lastint = Integer.valueOf(byteToHexString(lastChar), 16);

            if (lastint == 34) {
                newstr = addEntity(newstr, "&quot;");
            } else if (lastint == 38) {
                newstr = addEntity(newstr, "&amp;");
            } else if (lastint == 39) {
                newstr = addEntity(newstr, "&apos;");
            } else if (lastint == 60) {
                newstr = addEntity(newstr, "&lt;");
            } else if (lastint == 62) {
                newstr = addEntity(newstr, "&gt;");
            } else if (lastint >= 128) {

                // The hex digits are lowercase, so 176 is written as "&#xb0;".
                newstr = addEntity(newstr, "&#x" + byteToHexString(lastChar)
                        + ";");
            } else {
                // An ASCII byte is copied through unchanged by appending it to the bytes built so
                // far.
                byte[] newdata = new byte[newstr.getBytes().length + 1];
                for (int i = 0; i < newstr.getBytes().length; i++)
                    newdata[i] = newstr.getBytes()[i];
                newdata[newstr.getBytes().length] = lastChar;
                newstr = new String(newdata);
            }
        }

        return newstr;
    }


    /**
     * Reads data[0] and data[1] as hex digits in either case and combines them as i * 16 + j. For
     * example, "b0" gives 11 * 16 + 0 = 176, which casts to byte -80. Any bytes after the first
     * two are not read.
     */
    private static byte strToHexStr(byte[] data) {
        byte[] byteArray = data;
        int i, j, m;
        byte[] big = new byte[1];
        byte[] little = new byte[1];
        big[0] = byteArray[0];
        little[0] = byteArray[1];
        i = "0123456789ABCDEF".indexOf(new String(big).toUpperCase(Locale.getDefault()));
        j = "0123456789ABCDEF".indexOf(new String(little).toUpperCase(Locale.getDefault()));
        m = i * 16 + j;

        return (byte) m;
    }

    /**
     * i must point at the '&' of "&#". The digits start two bytes later, or three when an 'x' or
     * 'X' follows. The scan runs to the first ';'. It returns the parsed byte and the index of
     * that ';', or null when no ';' follows.
     */
    private static DecodeEntityResInfo decodeEntity(byte[] text, int i) {
        int len = text.length;
        int codeStartPos = 0;
        int codeEndPos = 0;
        codeStartPos = i + 2;
        if (codeStartPos < len && (text[codeStartPos] == 'x' || text[codeStartPos] == 'X')) {
            codeStartPos++;
        }
        for (int j = codeStartPos; j < len; j++) {
            if (text[j] != ';')
                continue; //一直找到了&和;中间含的文字简称,如&#20844,找到了20844
            codeEndPos = j;
            byte[] data = new byte[codeEndPos - codeStartPos];
            for (int z = 0; z < codeEndPos - codeStartPos; z++) {

                data[z] = text[codeStartPos + z];

            }
            //要在这里判断data的长度是否为2
            byte cc = strToHexStr(data);

            return new DecodeEntityResInfo(cc, codeEndPos);
        }
        return null;
    }

    /**
     * The input is read in the default charset, and entities are matched byte by byte. Numeric
     * entities each yield one raw byte, while named entities yield the byte for their character.
     * The final GB2312 decode then rejoins byte pairs such as "&#xb0;&#xa1;" into one character.
     */
    public static String simpleXMLDecode(String xmlStr) {
        byte[] data = xmlStr.getBytes();
        int datalen = data.length;
        int i = 0;
        ArrayList<Byte> newdata = new ArrayList<Byte>();
        for (i = 0; i < datalen; i++) {
            if (data[i] == 38) { //代表'&'
                if (data[i + 1] == 35) {//代表'#'
                    DecodeEntityResInfo entity = decodeEntity(data, i); //找到了以&开头,;结尾的字符串,就是代表的字母(可能不在gb2312中)
                    // Moves i onto the closing ';', so the loop's i++ resumes just after the
                    // entity.
                    i = entity.getReadIndex();
                    newdata.add(entity.getResByte());
                } else if (strSame(data, i, 5).equals("&amp;")) {
                    newdata.add((byte) 38);
                    // Together with the loop's i++, this skips all five bytes of "&amp;". The
                    // other branches follow the same pattern for their entity lengths.
                    i += 4;
                } else if (strSame(data, i, 4).equals("&lt;")) {
                    newdata.add((byte) 60);
                    i += 3;
                } else if (strSame(data, i, 4).equals("&gt;")) {
                    newdata.add((byte) 62);
                    i += 3;
                } else if (strSame(data, i, 6).equals("&apos;")) {
                    newdata.add((byte) 39);
                    i += 5;
                } else if (strSame(data, i, 6).equals("&quot;")) {
                    newdata.add((byte) 34);
                    i += 5;
                } else {
                    newdata.add(data[i]);
                }
            } else {
                newdata.add(data[i]);
            }

        }
        byte[] finaldata = new byte[newdata.size()];
        for (i = 0; i < newdata.size(); i++)
            finaldata[i] = newdata.get(i);
        String finalstr = "";
        try {
            finalstr = new String(finaldata, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return finalstr;
    }

    /**
     * Copies up to times bytes starting at i for comparison with an entity name. Near the end of
     * data the missing slots stay zero, so a truncated window cannot equal the entity text.
     */
    private static String strSame(byte[] data, int i, int times) {
        byte[] newdata = new byte[times];
        for (int j = 0; j < times && i + j < data.length; j++) {
            newdata[j] = data[i + j];
        }
        return new String(newdata);
    }

    /**
     * Always returns two lowercase hex digits of the unsigned value; for example, 10 gives "0a".
     */
    private static String byteToHexString(byte aByte) {
        StringBuilder sb = new StringBuilder("");
        int value = (aByte & 0xFF);
        String tmp = Integer.toHexString(value);
        if (tmp.length() < 2)
            sb.append(0);
        sb.append(tmp);

        return sb.toString();
    }


}
