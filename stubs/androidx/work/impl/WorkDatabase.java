// Stand-in for androidx.work's Room database.
package androidx.work.impl;

public class WorkDatabase {
}
