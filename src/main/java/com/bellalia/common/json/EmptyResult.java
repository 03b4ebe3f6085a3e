package com.bellalia.common.json;

import com.bellalia.common.http.BaseResponse;

/**
 * A response that carries only the envelope (resultCode, resultMsg) and no data.
 */
public class EmptyResult extends BaseResponse {
}
