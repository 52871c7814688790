/*
 * Gson type token for a list of nullable Message.Metric.Reactions.
 */
package com.seltelor.utils

import com.google.gson.reflect.TypeToken
import com.seltelor.model.Message

class GetMessageDetailsByMessageIdSavedReactions : TypeToken<List<Message.Metric.Reactions?>>(){

}
