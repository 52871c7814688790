/*
 * Plain holder for one contact's names, id, two email values, user flag, conversation type and
 * picture, filled through setters or the two-argument constructor. It has no Gson annotations and
 * is not Serializable.
 */
package com.seltelor.model;

public class RelationStatusDetails {

    private String FullName;
    private String FirstName;
    private String LastName;
    private String Id;
    /**
     * email and EmilID are separate fields with separate accessors. Setting one leaves the other
     * unchanged.
     */
    private String email;
    /**
     * This flag is kept as a String; nothing here converts or checks it.
     */
    private String isSeltelorUser;
    private String ConversationType;

    public String getEmilID() {
        return EmilID;
    }

    public void setEmilID(String emilID) {
        EmilID = emilID;
    }

    private String ProfilePicture;
    private String EmilID;

    // The argument is not used; every field stays unset.
    public RelationStatusDetails(int ignored) {
    }

    /**
     * Stores the first argument in EmilID and the second in FullName. Every other field, email
     * included, stays null.
     */
    public RelationStatusDetails(String motto, String contactname  ) {
        super();
        this.EmilID = motto;
        this.FullName = contactname;

    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getConversationType() {
        return ConversationType;
    }

    public void setConversationType(String conversationType) {
        ConversationType = conversationType;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }



    public String getIsSeltelorUser() {
        return isSeltelorUser;
    }

    public void setIsSeltelorUser(String isSeltelorUser) {
        this.isSeltelorUser = isSeltelorUser;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }
}
