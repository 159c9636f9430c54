/*
 * Wraps an ErrorInfo as a ResultEvent with value semantics: two instances are equal when their
 * errors are equal, and they hash and print through the error.
 */
package unnamed;

public final class ErrorState extends ResultEvent {
	public final ErrorInfo error;

	public ErrorState(ErrorInfo error) {
		this.error = error;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ErrorState)) {
			return false;
		}
		ErrorState errorState = (ErrorState) obj;
		if (!Equality.areEqual(this.error, errorState.error)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return this.error.hashCode();
	}

	@Override
	public final String toString() {
		return "Error(error=" + this.error + ")";
	}
}
