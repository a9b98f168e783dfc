/** Replacement for Baidu's OCR SDK (not served by any registry): the (empty) access token. */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
