package com.seltelor.model

/**
 * Tokens of ContactsCompletionView. A null id makes the token show fullName or emilID in
 * date_color. Only isSeltelorUser == "1" picks the other colour.
 */
public data class ComposeDetailsTemp(val drawableId: Int=0,
                                     var emilID: String? = null,
                                     var fristName: String? = null,
                                     var conversationType: String? = null,
                                     var lastName: String? = null,
                                     var fullName: String? = null,
                                     var id: String? = null,
                                     val email: String? = null,
                                     var isSeltelorUser: String? = null,
                                     var selectionType: String? = null

)
