/*
 * Maps a request status and decoded reply, null on failure, into an ApiResponse.
 */
package app.sylelix;

import androidx.annotation.NonNull;

public abstract class ResponseHandler<HTTP_RESPONSE, FUNCTION_RETURN> {

    abstract public ApiResponse<FUNCTION_RETURN> parse(@NonNull ApiStatus status, HTTP_RESPONSE rsp);

}
