/*
 * Singleton function that supplies the shared RoomDbHelper from its companion getInstance, used as
 * the initializer for BaseActivity's lazy database field.
 */
package com.selmevel.rainonleaves.ui;

import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DatabaseFactory extends Lambda<RoomDbHelper> implements Function0<RoomDbHelper>
{
    public static final DatabaseFactory INSTANCE = new DatabaseFactory();

    DatabaseFactory()
    {
        super(0);
    }

    @Override
    public final RoomDbHelper invoke()
    {
        return RoomDbHelper.Companion.getInstance();
    }
}
