// Stand-in for androidx.work's generated Room database, on which its DAOs are built.
package androidx.work.impl;

public class WorkDatabase_Impl {
}
