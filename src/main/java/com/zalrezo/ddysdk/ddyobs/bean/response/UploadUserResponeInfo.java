package com.zalrezo.ddysdk.ddyobs.bean.response;

import java.io.Serializable;

/**
 * Base of the user's upload permission reply (OBS/UserPermission).
 */
public class UploadUserResponeInfo implements Serializable {
}
