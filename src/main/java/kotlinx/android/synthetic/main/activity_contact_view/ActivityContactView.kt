/*
 * Gives any Activity typed getters for the views of the contacts screen. Each getter runs
 * findViewById with its R.id on every read, so nothing is cached, and it works only once this
 * layout is the activity's content. The declared types are not nullable, so reading a getter on a
 * screen that lacks the id fails at that read instead of returning null.
 */
@file:JvmName("ActivityContactViewKt")

package kotlinx.android.synthetic.main.activity_contact_view

import com.seltelor.R

// The views of layout activity_contact_view that the code reaches by id, as the retired Kotlin Android Extensions gave them.
val android.app.Activity.contacts_root_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.contacts_root_layout)
val android.app.Activity.contacts_header_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.contacts_header_layout)
val android.app.Activity.contacts_back_logo: android.widget.TextView get() = findViewById(R.id.contacts_back_logo)
val android.app.Activity.contacts_search_user: android.widget.TextView get() = findViewById(R.id.contacts_search_user)
val android.app.Activity.contacts_add_user: android.widget.TextView get() = findViewById(R.id.contacts_add_user)
/**
 * This getter and the four after it cover the search bar, which ContactsJobsTest opens through
 * contacts_search_user before typing into edt_search_text.
 */
val android.app.Activity.search_view_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.search_view_layout)
val android.app.Activity.search_back_view: android.view.View get() = findViewById(R.id.search_back_view)
val android.app.Activity.edt_search_text: android.widget.EditText get() = findViewById(R.id.edt_search_text)
val android.app.Activity.search_close_image_id: android.widget.ImageView get() = findViewById(R.id.search_close_image_id)
val android.app.Activity.search_cross_view: android.view.View get() = findViewById(R.id.search_cross_view)
/**
 * ContactsJobsTest reads this view's adapter and its wrappedList; positions in the wrapped list
 * also count header views.
 */
val android.app.Activity.contacts_sticky_list: se.emilsjolander.stickylistheaders.StickyListHeadersListView get() = findViewById(R.id.contacts_sticky_list)
val android.app.Activity.side_index_bar: com.seltelor.sections.SideBar get() = findViewById(R.id.side_index_bar)
val android.app.Activity.center_alphabet_ext: android.widget.TextView get() = findViewById(R.id.center_alphabet_ext)
val android.app.Activity.contact_serach_view: android.widget.LinearLayout get() = findViewById(R.id.contact_serach_view)
val android.app.Activity.results_count_text: android.widget.TextView get() = findViewById(R.id.results_count_text)
val android.app.Activity.vertical_line_id_results: android.view.View get() = findViewById(R.id.vertical_line_id_results)
/**
 * Search results go to this plain ListView, not to the sticky list; in ContactsJobsTest, a search
 * for "dor" leaves one row in it.
 */
val android.app.Activity.contact_listview_search_id: android.widget.ListView get() = findViewById(R.id.contact_listview_search_id)
