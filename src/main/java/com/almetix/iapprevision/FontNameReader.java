/*
 * Reads the naming table of a TrueType-style font file into a map from name ID to decoded string.
 * The constructor calls load, which clears the map, opens the file read-only and passes it to
 * parseNameTable. That method checks the version words and scans the table directory for the name
 * table. It then walks the name records, seeking to each string and back. The getters all read
 * that one map, so a file with another version or no name table leaves them empty.
 */
package com.almetix.iapprevision;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

class FontNameReader {
    /**
     * 版权信息
     */
    public static int nameIdCopyright = 0;
    /**
     * 字体族名称
     */
    public static int nameIdFamily = 1;
    /**
     * 子字体名称
     */
    public static int nameIdSubfamily = 2;
    /**
     * 唯一字体标识
     */
    public static int nameIdUniqueId = 3;
    /**
     * 字体完整名称
     */
    public static int nameIdFullName = 4;
    /**
     * 字体版本描述
     */
    public static int nameIdVersion = 5;
    /**
     * 字体的PS名称
     */
    public static int nameIdPostScript = 6;
    /**
     * 字体的商标信息
     */
    public static int nameIdTrademark = 7;
    /**
     * 字体的制造商
     */
    public static int nameIdManufacturer = 8;
    /**
     * 设计人员
     */
    public static int nameIdDesigner = 9;
    /**
     * 字体的介绍信息
     */
    public static int nameIdDescription = 10;
    /**
     * 字体提供商网址
     */
    public static int nameIdVendorUrl = 11;
    /**
     * 设计者网址
     */
    public static int nameIdDesignerUrl = 12;
    /**
     * 许可证描述
     */
    public static int nameIdLicense = 13;
    /**
     * 许可证信息网址
     */
    public static int nameIdLicenseUrl = 14;
    /**
     * 名称ID与名称字符串的映射
     */
    private Map<Integer, String> nameMap = new HashMap<Integer, String>();

    /**
     * 字体名称读取类
     *
     * @param fntFullPath 字体路径
     */
    public FontNameReader(String fntFullPath) throws IOException {
        // Parsing happens here, so an unreadable path fails construction with the IOException from
        // load.
        load(fntFullPath);
    }

    /**
     * 获取字体名称，优先返回完整名称，其次返回字体族名称
     *
     * @return 字体名称
     */
    public String getFamilyName() {
        // The full name (ID 4) wins over the family name (ID 1); a font with neither gives null,
        // which the path-only iAppRevisionFont constructor then keeps as its family name.
        if (nameMap.containsKey(nameIdFullName)) {
            return nameMap.get(nameIdFullName);
        } else if (nameMap.containsKey(nameIdFamily)) {
            return nameMap.get(nameIdFamily);
        } else {
            return null;
        }
    }

    /**
     * 按名称ID获取字体信息
     *
     * @param nameID 名称ID
     * @return 对应的字符串，不存在时返回null
     */
    public String getName(int nameID) {
        if (nameMap.containsKey(nameID)) {
            return nameMap.get(nameID);
        } else {
            return null;
        }
    }

    /**
     * 获取全部名称信息
     *
     * @return map
     */
    public Map<Integer, String> getNameMap() {
        // Returns the live map, not a copy, so changes by the caller show up in getName and
        // getFamilyName until the next load clears them.
        return nameMap;
    }

    /**
     * 读取字体信息
     *
     * @param fntFullPath 路径
     */
    public void load(String fntFullPath) throws IOException {
        // Clearing first makes a reload replace earlier results; a parse that throws midway keeps
        // the records put before the failure.
        nameMap.clear();
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(fntFullPath, "r");
            parseNameTable(randomAccessFile);
        } finally {
            // Any exception from close is ignored, including the one when opening failed and the
            // variable is still null; the opening failure itself still propagates.
            try {
                randomAccessFile.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 解析字体名称
     *
     * @param randomAccessFile RandomAccessFile
     */
    private void parseNameTable(RandomAccessFile randomAccessFile) throws IOException {
        // 文件头：major version、minor version、表个数，各占2个字节
        // major version
        int majorVersion = randomAccessFile.readShort();
        // minor version
        int minorVersion = randomAccessFile.readShort();
        // number of tables
        int numOfTables = randomAccessFile.readShort();

        // 只处理版本为1.0的字体文件
        if (majorVersion != 1 || minorVersion != 0) {
            // Major 1, minor 0 is the 0x00010000 TrueType sfnt version; any other header returns
            // with no error and an empty map.
            return;
        }

        // 表目录从第12个字节开始，每项为 tag(4)、checksum(4)、offset(4)、length(4)，查找name表
        randomAccessFile.seek(12);
        // The seek to 12 above skips the searchRange, entrySelector and rangeShift words, two
        // bytes each, that follow the table count.
        boolean nameTable = false;
        byte[] buff = new byte[4];
        TableDirectory tableDirectory = new TableDirectory();
        // One TableDirectory is reused, so after the loop it holds the name entry only when
        // nameTable is true.
        for (int i = 0; i < numOfTables; i++) {
            randomAccessFile.read(buff);
            tableDirectory.tag = new String(buff);
            tableDirectory.checksum = randomAccessFile.readInt();
            tableDirectory.tableOffset = randomAccessFile.readInt();
            tableDirectory.tableLength = randomAccessFile.readInt();
            if ("name".equalsIgnoreCase(tableDirectory.tag)) {
                // only read name table
                nameTable = true;
                break;
            }
            if (tableDirectory.tag == null || tableDirectory.tag.length() == 0) {
                break;
            }
        }
        if (!nameTable) {
            return;
        }
        // 定位到name表，读取表头：format、recordCount、stringOffset，各占2个字节
        randomAccessFile.seek(tableDirectory.tableOffset);
        NameTableHeader nameTableHeader = new NameTableHeader();
        nameTableHeader.format = randomAccessFile.readShort();
        nameTableHeader.recordCount = randomAccessFile.readShort();
        nameTableHeader.stringOffset = randomAccessFile.readShort();

        // name record
        NameRecord nameRecord = new NameRecord();
        // The header took six bytes, so the pointer is on the first 12-byte record.
        for (int i = 0; i < nameTableHeader.recordCount; i++) {
            nameRecord.platformId = randomAccessFile.readShort();
            nameRecord.encodingId = randomAccessFile.readShort();
            nameRecord.languageId = randomAccessFile.readShort();
            nameRecord.nameId = randomAccessFile.readShort();
            nameRecord.length = randomAccessFile.readShort();
            nameRecord.offset = randomAccessFile.readShort();

            // read name
            long pos = randomAccessFile.getFilePointer();
            byte[] bf = new byte[nameRecord.length];
            // String bytes start at table offset plus stringOffset plus record offset; a table at
            // 300 with stringOffset 90 and offset 20 gives byte 410.
            long vpos = tableDirectory.tableOffset + nameRecord.offset + nameTableHeader.stringOffset;
            randomAccessFile.seek(vpos);
            randomAccessFile.read(bf);
            String temp = new String(bf, Charset.forName("utf-16"));
            // Records are keyed only by nameId, so when several platforms or languages give the
            // same ID, the last one read wins.
            nameMap.put(nameRecord.nameId, temp);
            // Returning to the saved position is required; otherwise the next record's fields
            // would be read from string storage.
            randomAccessFile.seek(pos);
        }
    }

    @Override
    public String toString() {
        return nameMap.toString();
    }

    private static class TableDirectory {
        String tag;
        int checksum;
        int tableOffset;
        int tableLength;
    }

    private static class NameTableHeader {
        int format;
        int recordCount;
        // offset to start of string storage (from start of name table)
        int stringOffset;
    }

    /**
     * 字符串记录项
     */
    private static class NameRecord {
        // 平台ID 0: Unicode   1: Macintosh   2: ISO 3: Microsoft
        int platformId;
        // 编码方式
        int encodingId;
        // 语言ID
        int languageId;
        // 名称ID 1:字体族 2:字体子族 3:唯一字体标识 4:完整字体名称
        int nameId;
        // 字符串的字节长度（length）
        int length;
        // 字符串的位移地址（offset address）
        int offset;
    }
}
