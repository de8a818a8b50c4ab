package kr.co.cyvero.StockTalk.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class DataUtils {
    private final static String ULR_IMAGE_FILE_FOLDER = "chatImg"; // 이미지 파일
    // 디렉토리
    private final static String ULR_IMAGE_THUM_FILE_FOLDER = "chatThumImg";
    public static final String FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            +"/kr.co.cyvero.StockTalk/"+ ULR_IMAGE_FILE_FOLDER;// 이미지 파일 저장 디렉토리
    public static final String FILE_THUM_FOLDER =  Environment.getExternalStorageDirectory().getAbsolutePath()
            +"/kr.co.cyvero.StockTalk/"+ ULR_IMAGE_THUM_FILE_FOLDER;// 썸네일 이미지 파일 저장 디렉토리
    /**
     * 받아온 String을 int 만큼의 크기 만큼 채워주기 위해 Space 또는 String을 채워준다.
     *
     * @param inString
     * @param size
     * @return
     */
    public static String ConvertStringToNString(String inString, int size) {
        // Pads with spaces or truncates to exactly size chars, e.g. ("AB", 4) -> "AB  " and
        // ("ABCDE", 3) -> "ABC".
        int strLen = inString.length();
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < size; i++ ) {
            if (strLen <= i)
                sb.append(' ');
            else
                sb.append(inString.charAt(i));
        }
        return sb.toString();
    }
    /**
     * Writes exactly size bytes into data starting at offset and returns the same array. The
     * caller must keep offset + size <= data.length.
     */
    public static byte[] SetTRByte(byte[] data, String field, int offset, int size,
                                   boolean bExistBlank) {
        int i;
        if (bExistBlank == true) {
            byte[] fieldByte = {};
            byte filler = 0x20; // 체움문자 : blank
            try {
                // If the charset is unsupported, fieldByte stays empty and the whole field becomes
                // blanks. Multi-byte characters count as their encoded bytes toward size.
                fieldByte = field.getBytes("KSC5601");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (i = 0; i < size; i++) {
                if (i < fieldByte.length) {
                    data[offset + i] = fieldByte[i];
                } else {
                    data[offset + i] = filler;
                }
            }
        } else {
            // Each char is cast to byte, so only its low 8 bits are kept.
            String sTempField = ConvertStringToNString(field, size);

            for (i = 0; i < size; i++) {
                if (sTempField.charAt(i) == ' ')
                    data[offset + i] = 0x20;
                else
                    data[offset + i] = (byte) sTempField.charAt(i);
            }

        }

        return data;
    }

    /**
     * 파일을 복사한다
     *
     * @param oldPath
     *            원본 파일
     * @param newPath
     *            복사할 새로운 파일
     * @throws IOException
     */
    public static void copyFile(String oldPath, String newPath)
            throws IOException {
        // dir 확인
        File dir = new File(FILE_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = new FileInputStream(oldPath);
        try {
            OutputStream out = new FileOutputStream(newPath);
            try {
                int bytesRead;
                byte buffer[] = new byte[1024];
                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 이미지 파일을 선택한 비율로 다운사이징하여 별도의 파일로 만든다.
     *
     * @param filePath
     *            원본 파일
     * @param rate
     *            비율
     * @return
     */
    public static boolean copyBitmapToFile(String filePath, int rate) {
        // inSampleSize 4 decodes at 1/4 width and height. Returns true once decoding succeeds,
        // even if writing the thumbnail fails.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = rate;
        Bitmap origin = BitmapFactory.decodeFile(filePath, options);
        if (origin != null) {
            String newFile = getThumbImgName(filePath);
            try {
                FileOutputStream out = new FileOutputStream(
                        newFile);
                origin.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (FileNotFoundException fe) {
                Log.e("@@ FileNotFoundException", fe.getMessage());
            } catch (IOException io) {
                Log.e("@@ IOException", io.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * 원본 파일과 관계 없이 신규 메시지용 이미지파일이 저장될 경로를 구한다.
     *
     * @return
     */
    public static final String getNewFileName() {
        File imageDir = new File(FILE_FOLDER);
        if (!imageDir.exists()) {
            // make dir
            imageDir.mkdirs();
        }
        File thumbDir = new File(FILE_THUM_FOLDER);
        if (!thumbDir.exists()) {
            // make dir
            thumbDir.mkdirs();
        }
        // The name is the one Android's media scanner looks for. Here it is made with mkdir, so it
        // is a directory.
        File thumbNoMedia = new File(FILE_THUM_FOLDER + "/" + ".nomedia");
        if (!thumbNoMedia.exists()) {
            // make dir
            thumbNoMedia.mkdir();
        }
        File imageNoMedia = new File(FILE_FOLDER + "/" + ".nomedia");
        if (!imageNoMedia.exists()) {
            // make dir
            imageNoMedia.mkdir();
        }
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same path.
        return imageDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
    }
    /**
     * 썸네일 이미지를 가져온다.
     *
     * @param path
     * @return
     */
    public static Bitmap getBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }
    /**
     * imageUri must resolve to at least one row with a DATA column, or reading the first row
     * fails.
     */
    public static String getMediaScanPath(Context context, Uri imageUri) {
        String[] filePathColumn = {android.provider.MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * 섬네일 이미지 파일이름을 가져온다.
     *
     * @param filePath
     *            원본 파일 이름
     * @return
     */
    public static String getThumbImgName(String filePath) {
        if (filePath != null) {
            // Replaces every occurrence, e.g. ".../chatImg/123.jpg" ->
            // ".../chatThumImg/123_thum.jpg".
            return filePath.replace(ULR_IMAGE_FILE_FOLDER, ULR_IMAGE_THUM_FILE_FOLDER).replace(".jpg", "_thum.jpg");
        }
        return null;
    }

    /**
     * 리소스 파일이 있는 위치에서 비트맵형태로 파일을 가져온다.
     *
     * @param filePath
     *            파일패스
     * @return
     */
    public static Bitmap getBitmapFromFile(String filePath, int rate) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = rate;
        bm = BitmapFactory.decodeFile(filePath, options);
        if ( bm == null) {
            ErrorLogUtils.saveFileEror("DataUtils getBitmapFromFile bitmap is null");
        }
        return bm;
    }

    /**
     * 리소스 파일이 있는 위치에서 비트맵형태로 파일을 가져온다.
     *
     * @param filePath
     *            파일패스
     * @return
     */
    public static Bitmap getBitmapFromFile(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap select_bm = BitmapFactory.decodeFile(filePath, options);
        // Decodes at half size, then stretches to exactly width x height, ignoring aspect ratio;
        // null when the file is missing or no image.
        return select_bm == null ? null : Bitmap.createScaledBitmap(select_bm, width, height, true);
    }

    /**
     * 리소스 파일이 있는 위치에서 Byte[] 형태로 파일을 가져온다.
     *
     * @param fileName
     *            파일이름
     * @return byte[]
     */
    public static byte[] getByteArrayFromFile(String fileName) {
        byte[] result = null;
        InputStream inputStream;
        try {
            File f = new File(fileName);
            // The array is sized from the file length; a missing file returns null.
            int chatImageLn = (int) (f.length());
            result = new byte[chatImageLn];
            inputStream = new BufferedInputStream(new FileInputStream(f));
            try {
                inputStream.read(result, 0, chatImageLn);
            } finally {
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
    /**
     * 리소스 파일 삭제한다.
     *
     * @param filePath
     *            file path
     * @return
     */
    public static final boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false when the file does not exist.
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }
    /**
     * @param data
     *            원본 값
     * @param start
     *            자르기 시작할 위치
     * @param len
     *            자를 길이
     * @return Sub 된 문자열
     */
    public static String getSubByteToString(byte[] data, int start, int len) {
        // Returns null when len < 1 or the range runs past the end. With length 10 and start 8,
        // len 2 works and len 3 returns null.
        if (data.length < (start + len) || len < 1) {
            return null;
        }

        byte[] tmp = new byte[len];
        for (int i = start; i < (start + len); i++) {
            tmp[i - start] = data[i];
        }

        String value = null;
        try {
            value = new String(tmp, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}
