package com.seltelor.activities

import com.google.gson.reflect.TypeToken
import com.seltelor.model.OffnetUserDataModel

/**
 * The subclass keeps the generic argument so Gson can see OffnetUserDataModel at runtime.
 */
class ResponseModelTypeToken: TypeToken<OffnetUserDataModel>() {
    //get token to map model
}
