package com.seltelor.viewmodel

/**
 * The side menu's user, bound as the variable "user" of activity_dashboard_updated: e-mail, full
 * name and initials.
 */
class UserViewModel {
    var userEmail: String? = null
    var userName: String? = null
    var lettersText: String? = null
}
