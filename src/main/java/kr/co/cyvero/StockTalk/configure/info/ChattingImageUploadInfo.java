/*
 * Holds the state of one chat image upload: sequence, file names, path, and counters for sends and
 * image data. It is a plain holder updated through getters and setters. setFreeImageInfo deletes
 * the local file named by m_strChatFileName through DataUtils and restores most fields to their
 * starting values.
 */
package kr.co.cyvero.StockTalk.configure.info;

import kr.co.cyvero.StockTalk.image.DataUtils;

public class ChattingImageUploadInfo {
    /**
     * 1024 × 60 gives 61,440.
     */
    public final int MAX_DATA_LENGTH = (1024) * (60);
    private String m_strChatSeqence;
    private String m_strChatFileName;
    private String m_strSendFileName;
    private String m_strChatFilePath;
    private int m_nChatMaxSendCnt;
    private int m_nChatSendCnt;
    private int m_nMaxImageData;
    private int m_nSendImageData;
    private int m_nChatByteSendPos;

    public ChattingImageUploadInfo() {
        m_strChatSeqence = null;
        m_strChatFileName = null;
        m_strSendFileName = null;
        m_strChatFilePath = null;
        m_nChatMaxSendCnt = 0;
        // The send count starts at -1 rather than 0, and setFreeImageInfo restores the same -1.
        m_nChatSendCnt = -1;
        m_nMaxImageData = 0;
        m_nSendImageData = 0;
        m_nChatByteSendPos = 0;
    }

    public int getChatByteSendPos() {
        return m_nChatByteSendPos;
    }

    public String getChatFileName() {
        return m_strChatFileName;
    }

    public String getChatFilePath() {
        return m_strChatFilePath;
    }

    /**
     * Reads m_strSendFileName; the url getter and setter share that field.
     */
    public String getChatFileUrl() {
        return m_strSendFileName;
    }

    public int getChatSendCnt() {
        return m_nChatSendCnt;
    }

    public String getChatSeqeunce() {
        return m_strChatSeqence;
    }

    public int getMaxImageData() {
        return m_nMaxImageData;
    }

    public int getMaxSendCnt() {
        return m_nChatMaxSendCnt;
    }

    public int getSendImageData() {
        return m_nSendImageData;
    }

    public void setChatByteSendPos(int nChatByteSendPos) {
        m_nChatByteSendPos = nChatByteSendPos;
    }

    public void setChatFileName(String strChatFileName) {
        m_strChatFileName = strChatFileName;
    }

    public void setChatFilePath(String strChatFilePath) {
        m_strChatFilePath = strChatFilePath;
    }

    public void setChatFileUrl(String strChatFileUrl) {
        m_strSendFileName = strChatFileUrl;
    }

    public void setChatSendCnt(int nChatSendCnt) {
        m_nChatSendCnt = nChatSendCnt;
    }

    public void setChatSeqeunce(String strChatSeqeunce) {
        m_strChatSeqence = strChatSeqeunce;
    }

    /**
     * The file is deleted only when a name is set; every field except m_nChatByteSendPos is reset,
     * so that position keeps its last value until setChatByteSendPos is called.
     */
    public void setFreeImageInfo() {
        if( m_strChatFileName != null ) {
            DataUtils.deleteFile(m_strChatFileName);
        }

        m_strChatFileName = null;
        m_strChatSeqence = null;
        m_strChatFileName = null;
        m_nChatMaxSendCnt = 0;
        m_nChatSendCnt = -1;
        m_strSendFileName = null;
        m_nMaxImageData = 0;
        m_nSendImageData = 0;
        m_strChatFilePath = null;
    }

    public void setMaxImageData(int nBitmapCount) {
        m_nMaxImageData = nBitmapCount;
    }

    public void setMaxSendCnt(int nChatMaxSendSCnt) {
        m_nChatMaxSendCnt = nChatMaxSendSCnt;
    }

    public void setSendImageData(int nBitmapCount) {
        m_nSendImageData = nBitmapCount;
    }
}
