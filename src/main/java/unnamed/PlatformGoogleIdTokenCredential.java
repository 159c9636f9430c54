/*
 * Immutable value holder for the fields of a Google ID token credential, with value-based equals,
 * hashCode and toString over all seven fields.
 */
package unnamed;

import java.util.Objects;

public final class PlatformGoogleIdTokenCredential {
    public final String displayName;
    public final String familyName;
    public final String givenName;
    public final String email;
    public final String uniqueId;
    public final String idToken;
    public final String profilePictureUri;

    public PlatformGoogleIdTokenCredential(String displayName, String familyName, String givenName, String email, String uniqueId, String idToken, String profilePictureUri) {
        // uniqueId and idToken must be non-null, because getClass throws NullPointerException
        // otherwise; the other five fields may be null.
        uniqueId.getClass();
        idToken.getClass();
        this.displayName = displayName;
        this.familyName = familyName;
        this.givenName = givenName;
        this.email = email;
        this.uniqueId = uniqueId;
        this.idToken = idToken;
        this.profilePictureUri = profilePictureUri;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the exact same class can match, so a subclass instance never equals this one; the
        // same reference is equal without any field comparison.
        if (obj != null && obj.getClass().equals(PlatformGoogleIdTokenCredential.class)) {
            if (this != obj) {
                PlatformGoogleIdTokenCredential other = (PlatformGoogleIdTokenCredential) obj;
                // Fields are compared through Equality.areEqual in declaration order, and the
                // first mismatch returns false.
                if (!Equality.areEqual(this.displayName, other.displayName) || !Equality.areEqual(this.familyName, other.familyName) || !Equality.areEqual(this.givenName, other.givenName) || !Equality.areEqual(this.email, other.email) || !Equality.areEqual(this.uniqueId, other.uniqueId) || !Equality.areEqual(this.idToken, other.idToken) || !Equality.areEqual(this.profilePictureUri, other.profilePictureUri)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash times 31 and folds in each field as (fieldHash + acc) * 31,
        // with null fields adding 0 through Objects.hashCode, so equal objects hash alike.
        int hashCode = PlatformGoogleIdTokenCredential.class.hashCode() * 31;
        hashCode = (Objects.hashCode(this.displayName) + hashCode) * 31;
        hashCode = (Objects.hashCode(this.familyName) + hashCode) * 31;
        hashCode = (Objects.hashCode(this.givenName) + hashCode) * 31;
        hashCode = (Objects.hashCode(this.email) + hashCode) * 31;
        hashCode = (Objects.hashCode(this.uniqueId) + hashCode) * 31;
        hashCode = (Objects.hashCode(this.idToken) + hashCode) * 31;
        return Objects.hashCode(this.profilePictureUri) + hashCode;
    }

    @Override
    public final String toString() {
        // The output lists all seven fields in order, idToken included, and closes with ')'.
        StringBuilder r = StringBuilders.start("PlatformGoogleIdTokenCredential(displayName=", this.displayName, ", familyName=", this.familyName, ", givenName=");
        StringBuilders.appendFields(r, this.givenName, ", email=", this.email, ", uniqueId=");
        StringBuilders.appendFields(r, this.uniqueId, ", idToken=", this.idToken, ", profilePictureUri=");
        return Strings.closeWith(r, this.profilePictureUri, ')');
    }
}
