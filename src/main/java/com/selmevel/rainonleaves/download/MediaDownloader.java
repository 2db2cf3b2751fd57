/*
 * Fetches media from Firebase Storage into the app's private files directory, saves the local
 * paths in the Room database and reports each outcome as a local broadcast carrying the item and
 * its list position. downloadMusic fetches one ogg file to audio/<categoryId>.ogg;
 * downloadWallpaper fetches an ogg to audio/<wallpapersId>.ogg and, alongside it, a jpg to
 * image/<wallpapersId>.jpg. Each download call overwrites the shared current item, position and
 * file fields, and the audio listeners read those fields when they fire. syncLocalPaths and the
 * clear methods use the same file names and local-path fields, where an empty path means fetch
 * again.
 */
package com.selmevel.rainonleaves.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;
import com.selmevel.rainonleaves.data.dao.MusicDao;
import com.selmevel.rainonleaves.data.dao.WallpaperDao;
import com.selmevel.rainonleaves.database.EntityModels.Musics;
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;
import com.selmevel.rainonleaves.database.EntityModels.WallpapersKt;
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper;
import com.selmevel.rainonleaves.util.CompleteKeys;
import com.selmevel.rainonleaves.util.Labels;
import com.selmevel.rainonleaves.util.StateKeys;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Arrays;

public final class MediaDownloader {

    /**
     * Target of the most recent audio download, music or wallpaper; assigned before each fetch and
     * again inside the success listeners. getAudioFile throws while it is still null.
     */
    private File audioFile;
    /**
     * Set only by the wallpaper image success listener; getImageFile throws until then.
     */
    public File imageFile;
    /**
     * Remote reference for the latest audio fetch, shared by both download paths, so a wallpaper
     * call replaces a music reference and the other way round.
     */
    private StorageReference audioStorageRef;

    /**
     * Local jpg target of the latest wallpaper download, under the image folder.
     */
    public File wallpaperLocalFile;


    /**
     * Item of the latest downloadMusic call. The music success and failure listeners read it when
     * they fire, so a second call before the first finishes changes which item they update and
     * report.
     */
    public Musics currentMusic;

    /**
     * Item of the latest downloadWallpaper call; the wallpaper audio listeners read it at
     * completion time, while the image listener uses the item captured from its own call.
     */
    public Wallpapers currentWallpaper;

    /**
     * List position echoed in every broadcast as the position extra; -1 until the first download
     * call, and shared by music and wallpaper calls.
     */
    private int position = -1;
    private Context context;
    /**
     * Default FirebaseStorage instance, fetched once in the constructor.
     */
    private final FirebaseStorage storage;
    private StorageReference wallpaperStorageRef;
    private final ContextWrapper contextWrapper;
    /**
     * The same folder that createDownloadFile resolves for "audio", which is how syncLocalPaths
     * finds files written by the download methods.
     */
    private final File audioFolder;
    /**
     * Set by a successful audio download or by syncLocalPaths; only syncLocalPaths resets it, on
     * each call before it looks for the files.
     */
    private boolean downloaded;


    /**
     * Throws UninitializedPropertyAccessException when no download has assigned a file yet; the
     * success listeners call it right after reassigning the field.
     */
    public final File getAudioFile() {
        File file = this.audioFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioFile");
            throw null;
        }
        return file;
    }

    public final void setAudioFile(File file) {
        this.audioFile = file;
    }

    /**
     * Looks for <id>.ogg directly in the audio folder, e.g. id "rain1" gives
     * files/audio/rain1.ogg. Only existence is tested, so any file of that name counts.
     */
    private final boolean isAudioDownloaded(String id) {
        File file = this.audioFolder;
        Object[] objArr = {id, "ogg"};
        String format = String.format("%s.%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return new File(file, format).exists();
    }

    /**
     * Builds the same path as isAudioDownloaded and as createDownloadFile("audio", id, "ogg"), so
     * the path stored in the database matches the file a download would write.
     */
    private final String getAudioFilePath(String id) {
        File file = this.audioFolder;
        Object[] objArr = {id, "ogg"};
        String format = String.format("%s.%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        String path = new File(file, format).toString();
        Intrinsics.checkExpressionValueIsNotNull(path, "File(audioFolderRootPath…IO_FILE_TYPE)).toString()");
        return path;
    }


    /**
     * The audio folder is computed here but not created; createDownloadFile creates it on the
     * first download.
     */
    public MediaDownloader(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseStorage, "FirebaseStorage.getInstance()");
        this.storage = firebaseStorage;
        this.contextWrapper = new ContextWrapper(this.context);
        this.audioFolder = new File(this.contextWrapper.getFilesDir(), "audio");
    }


    /**
     * Read by the listeners when they build broadcasts, so it reports the latest call's position.
     */
    public final int getPosition() {
        return this.position;
    }


    /**
     * Resolves <filesDir>/<downloadFolderLocation>/<fileName>.<fileType>, creating the folder if
     * needed but not the file, which Firebase writes. For example ("image", "w7", "jpg") gives
     * files/image/w7.jpg. The same arguments yield the same path each time, which lets the success
     * listeners rebuild the file.
     */
    public final File createDownloadFile(String downloadFolderLocation, String fileName, String fileType) {
        Intrinsics.checkParameterIsNotNull(downloadFolderLocation, "downloadFolderLocation");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(fileType, "fileType");
        File file = new File(this.contextWrapper.getFilesDir(), downloadFolderLocation);
        if (!file.exists()) {
            file.mkdirs();
        }
        Object[] objArr = {fileName, fileType};
        String format = String.format("%s.%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return new File(file, format);
    }


    /**
     * Clears the stored path only when the item has the same category id as the current music, and
     * it clears the current object, not the argument. Does nothing if no music download has
     * started on this instance.
     */
    public final void clearMusicLocalPath(Musics musicItem) {
        Intrinsics.checkParameterIsNotNull(musicItem, "musicItem");
        String categoryId = musicItem.getCategoryId();
        Musics musics = this.currentMusic;
        if (musics == null) {
            return;
        } else if (Intrinsics.areEqual(categoryId, musics.getCategoryId())) {
            Musics musics2 = this.currentMusic;
            if (musics2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("musics");
                throw null;
            }
            // An empty path is the state downloadMusic treats as not downloaded, so the next
            // downloadMusic call for this item fetches the file again; the file on disk is not
            // deleted here.
            musics2.setLocalPathSound("");
            // The update saves the whole current object through the category DAO.
            MusicDao categoryDao = RoomDbHelper.Companion.getInstance().getCategoryDao();
            Musics musics3 = this.currentMusic;
            if (musics3 != null) {
                categoryDao.update(musics3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("musics");
                throw null;
            }
        }
    }


    /**
     * Stores the item and position first, then takes one of three routes: a null or empty
     * soundUrlOgg returns with no broadcast; a non-empty localPathSound broadcasts "downloaded" at
     * once without using the network; an empty localPathSound starts a Firebase fetch whose result
     * arrives later only as a broadcast. The method returns before that fetch completes.
     */
    public final void downloadMusic(Musics musicItem, int position) {
        Intrinsics.checkParameterIsNotNull(musicItem, "musicItem");
        this.currentMusic = musicItem;
        this.position = position;
        Musics musics = this.currentMusic;
        if (musics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musics");
            throw null;
        } else if (musics.getSoundUrlOgg() != null) {
            Musics musics2 = this.currentMusic;
            if (musics2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("musics");
                throw null;
            } else if (!Intrinsics.areEqual(musics2.getSoundUrlOgg(), "")) {
                Musics musics3 = this.currentMusic;
                if (musics3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("musics");
                    throw null;
                } else if (Intrinsics.areEqual(musics3.getLocalPathSound(), "")) {
                    FirebaseStorage firebaseStorage = this.storage;
                    Musics musics4 = this.currentMusic;
                    if (musics4 != null) {
                        StorageReference reference = firebaseStorage.getReferenceFromUrl(musics4.getSoundUrlOgg());
                        Intrinsics.checkExpressionValueIsNotNull(reference, "storage.getReferenceFromUrl(musics.soundUrlOgg)");
                        this.audioStorageRef = reference;
                        Musics musics5 = this.currentMusic;
                        if (musics5 != null) {
                            // The file is named after the category id, so repeated downloads of
                            // one item write the same file.
                            this.audioFile = createDownloadFile("audio", musics5.getCategoryId(), "ogg");
                            StorageReference storageReference = this.audioStorageRef;
                            if (storageReference != null) {
                                File file = this.audioFile;
                                if (file != null) {
                                    // getFile streams the remote object into the local file; the
                                    // listeners below are the only place the outcome is seen.
                                    FileDownloadTask audioTask = storageReference.getFile(file);
                                    audioTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {

                                        @Override
                                        public final void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                            // Marks this instance as having downloaded;
                                            // syncLocalPaths also reads and resets this flag.
                                            MediaDownloader.this.setDownloaded(true);
                                            MediaDownloader mediaDownloader = MediaDownloader.this;
                                            // Rebuilds the path from whatever item currentMusic
                                            // holds when the task completes, which gives the
                                            // fetched file as long as no other downloadMusic call
                                            // came in between.
                                            mediaDownloader.setAudioFile(mediaDownloader.createDownloadFile("audio", mediaDownloader.getMusic().getCategoryId(), "ogg"));
                                            Musics music = MediaDownloader.this.getMusic();
                                            String file = MediaDownloader.this.getAudioFile().toString();
                                            Intrinsics.checkExpressionValueIsNotNull(file, "audioFile.toString()");
                                            music.setLocalPathSound(file);
                                            // Only the music path sets the rewarded flag; the
                                            // wallpaper success listener does not.
                                            MediaDownloader.this.getMusic().setRewarded(true);
                                            // Saves the path and rewarded flag before the
                                            // broadcast, so receivers that reload from the
                                            // database see them.
                                            RoomDbHelper.Companion.getInstance().getCategoryDao().update(MediaDownloader.this.getMusic());
                                            // Receivers registered for the music completion key
                                            // get the state "downloaded", the item under "musics"
                                            // and the position.
                                            Intent intent = new Intent(CompleteKeys.INSTANCE.getMusicCompleteKey());
                                            intent.putExtra(StateKeys.INSTANCE.getMusicStateKey(), "downloaded");
                                            intent.putExtra("musics", MediaDownloader.this.getMusic());
                                            intent.putExtra("position", MediaDownloader.this.getPosition());
                                            LocalBroadcastManager.getInstance(MediaDownloader.this.getContext()).sendBroadcast(intent);
                                        }
                                    });
                                    audioTask.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {

                                        @Override
                                        public final void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                            Intrinsics.checkParameterIsNotNull(taskSnapshot, "it");
                                            taskSnapshot.getTotalByteCount();
                                            // Progress is only logged, as the item name and the
                                            // bytes transferred so far.
                                            Log.i("checkMusic", MediaDownloader.this.getMusic().getName() + " - " + String.valueOf((double) taskSnapshot.getBytesTransferred()));
                                        }
                                    });
                                    // On failure the database is left alone, so localPathSound
                                    // stays empty and a later downloadMusic call retries.
                                    audioTask.addOnFailureListener(new OnFailureListener() {

                                        @Override
                                        public final void onFailure(Exception exception) {
                                            Intrinsics.checkParameterIsNotNull(exception, "it");
                                            Intent intent = new Intent(CompleteKeys.INSTANCE.getMusicCompleteKey());
                                            // Same extras as on success, but the state is the
                                            // download-failed label, which lets receivers tell the
                                            // two apart.
                                            intent.putExtra(StateKeys.INSTANCE.getMusicStateKey(), Labels.accessor.getDownloadFailed());
                                            intent.putExtra("musics", MediaDownloader.this.getMusic());
                                            intent.putExtra("position", MediaDownloader.this.getPosition());
                                            LocalBroadcastManager.getInstance(MediaDownloader.this.getContext()).sendBroadcast(intent);
                                            exception.getLocalizedMessage().toString();
                                            // The user also sees a short toast alongside the
                                            // broadcast.
                                            Toast.makeText(MediaDownloader.this.getContext(), "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                                            Log.i("checkFail", exception.getLocalizedMessage().toString());
                                        }
                                    });
                                    Intrinsics.checkExpressionValueIsNotNull(audioTask, "audioStorageRef.getFile(…                        }");
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("audioFile");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("audioStorageRef");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("musics");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("musics");
                    throw null;
                } else {
                    // Already has a local path: report "downloaded" straight away, relying on the
                    // stored path; the file itself is not checked.
                    Intent intent = new Intent(CompleteKeys.INSTANCE.getMusicCompleteKey());
                    intent.putExtra(StateKeys.INSTANCE.getMusicStateKey(), "downloaded");
                    Musics musics6 = this.currentMusic;
                    if (musics6 != null) {
                        intent.putExtra("musics", musics6);
                        // Uses the argument, which equals the field just assigned.
                        intent.putExtra("position", position);
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("musics");
                    throw null;
                }
            }
        }
    }


    /**
     * Matches on wallpapersId and clears only the current wallpaper's sound path;
     * localPathWallpaper is left as is. Since downloadWallpaper decides on the sound path alone,
     * the next call for this item fetches both the audio and the image again. Nothing happens if
     * downloadWallpaper has not run on this instance.
     */
    public final void clearWallpaperLocalPath(Wallpapers soundItem) {
        Intrinsics.checkParameterIsNotNull(soundItem, "soundItem");
        String wallpapersId = soundItem.getWallpapersId();
        Wallpapers wallpapers = this.currentWallpaper;
        if (wallpapers == null) {
            return;
        } else if (Intrinsics.areEqual(wallpapersId, wallpapers.getWallpapersId())) {
            Wallpapers wallpapers2 = this.currentWallpaper;
            if (wallpapers2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sound");
                throw null;
            }
            wallpapers2.setLocalPathSound("");
            WallpaperDao wallpaperDao = RoomDbHelper.Companion.getInstance().getWallpaperDao();
            Wallpapers wallpapers3 = this.currentWallpaper;
            if (wallpapers3 != null) {
                wallpaperDao.update(wallpapers3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sound");
                throw null;
            }
        }
    }


    /**
     * Same three-way choice as downloadMusic, driven by the wallpaper's soundUrlOgg and
     * localPathSound. When a fetch is needed it starts two independent tasks: the audio file,
     * whose listeners update the database and broadcast under the sound completion key, and the
     * image, whose only listener stores localPathWallpaper. No broadcast waits for the image, so a
     * "downloaded" broadcast can arrive before the image path is saved, and an image failure
     * produces no broadcast.
     */
    public final void downloadWallpaper(final Wallpapers wallpaper, int position) {
        Intrinsics.checkParameterIsNotNull(wallpaper, "soundItem");
        this.currentWallpaper = wallpaper;
        this.position = position;
        Wallpapers wallpapers = this.currentWallpaper;
        if (wallpapers == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sound");
            throw null;
        } else if (wallpapers.getSoundUrlOgg() != null) {
            Wallpapers wallpapers2 = this.currentWallpaper;
            if (wallpapers2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sound");
                throw null;
            } else if (!Intrinsics.areEqual(wallpapers2.getSoundUrlOgg(), "")) {
                Wallpapers wallpapers3 = this.currentWallpaper;
                if (wallpapers3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sound");
                    throw null;
                } else if (Intrinsics.areEqual(wallpapers3.getLocalPathSound(), "")) {
                    FirebaseStorage firebaseStorage = this.storage;
                    Wallpapers wallpapers4 = this.currentWallpaper;
                    if (wallpapers4 != null) {
                        StorageReference reference = firebaseStorage.getReferenceFromUrl(wallpapers4.getSoundUrlOgg());
                        Intrinsics.checkExpressionValueIsNotNull(reference, "storage.getReferenceFromUrl(sound.soundUrlOgg)");
                        // Reuses the audio reference field shared with downloadMusic.
                        this.audioStorageRef = reference;
                        FirebaseStorage firebaseStorage2 = this.storage;
                        Wallpapers wallpapers5 = this.currentWallpaper;
                        if (wallpapers5 != null) {
                            // The image URL comes from WallpapersKt.imagePerDPI for this wallpaper
                            // and context, so the file chosen can depend on the device.
                            StorageReference reference2 = firebaseStorage2.getReferenceFromUrl(WallpapersKt.imagePerDPI(wallpapers5, this.context));
                            Intrinsics.checkExpressionValueIsNotNull(reference2, "storage.getReferenceFrom…und.imagePerDPI(context))");
                            this.wallpaperStorageRef = reference2;
                            Wallpapers wallpapers6 = this.currentWallpaper;
                            if (wallpapers6 != null) {
                                // Both local files take the wallpapers id as their name, one under
                                // audio and one under image.
                                this.audioFile = createDownloadFile("audio", wallpapers6.getWallpapersId(), "ogg");
                                Wallpapers wallpapers7 = this.currentWallpaper;
                                if (wallpapers7 != null) {
                                    this.wallpaperLocalFile = createDownloadFile("image", wallpapers7.getWallpapersId(), "jpg");
                                    StorageReference storageReference = this.audioStorageRef;
                                    if (storageReference != null) {
                                        File file = this.audioFile;
                                        if (file != null) {
                                            FileDownloadTask audioTask = storageReference.getFile(file);
                                            audioTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {

                                                @Override
                                                public final void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                                    // Sets the shared downloaded flag; unlike the music
                                                    // path, the rewarded flag is not touched.
                                                    MediaDownloader.this.setDownloaded(true);
                                                    MediaDownloader mediaDownloader = MediaDownloader.this;
                                                    mediaDownloader.setAudioFile(mediaDownloader.createDownloadFile("audio", mediaDownloader.getWallpaper().getWallpapersId(), "ogg"));
                                                    Wallpapers wallpaper = MediaDownloader.this.getWallpaper();
                                                    String file = MediaDownloader.this.getAudioFile().toString();
                                                    Intrinsics.checkExpressionValueIsNotNull(file, "audioFile.toString()");
                                                    wallpaper.setLocalPathSound(file);
                                                    // Saves the sound path before broadcasting so
                                                    // receivers that reload the row see it.
                                                    RoomDbHelper.Companion.getInstance().getWallpaperDao().update(MediaDownloader.this.getWallpaper());
                                                    // Sent under the sound completion and state keys,
                                                    // with the item under "wallpaper" rather than
                                                    // "musics".
                                                    Intent intent = new Intent(CompleteKeys.INSTANCE.getSoundCompleteKey());
                                                    intent.putExtra(StateKeys.INSTANCE.getSoundStateKey(), "downloaded");
                                                    intent.putExtra("wallpaper", MediaDownloader.this.getWallpaper());
                                                    intent.putExtra("position", MediaDownloader.this.getPosition());
                                                    LocalBroadcastManager.getInstance(MediaDownloader.this.getContext()).sendBroadcast(intent);
                                                }
                                            });
                                            audioTask.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {

                                                @Override
                                                public final void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                                    Intrinsics.checkParameterIsNotNull(taskSnapshot, "it");
                                                    taskSnapshot.getTotalByteCount();
                                                    Log.i("checkSound", MediaDownloader.this.getWallpaper().getName() + " - " + String.valueOf((double) taskSnapshot.getBytesTransferred()));
                                                }
                                            });
                                            audioTask.addOnFailureListener(new OnFailureListener() {

                                                @Override
                                                public final void onFailure(Exception exception) {
                                                    Intrinsics.checkParameterIsNotNull(exception, "it");
                                                    // Failure leaves localPathSound empty, so a later
                                                    // call downloads both files again even if the image
                                                    // fetch succeeded.
                                                    Intent intent = new Intent(CompleteKeys.INSTANCE.getSoundCompleteKey());
                                                    intent.putExtra(StateKeys.INSTANCE.getSoundStateKey(), Labels.accessor.getDownloadFailed());
                                                    intent.putExtra("wallpaper", MediaDownloader.this.getWallpaper());
                                                    intent.putExtra("position", MediaDownloader.this.getPosition());
                                                    LocalBroadcastManager.getInstance(MediaDownloader.this.getContext()).sendBroadcast(intent);
                                                    exception.getLocalizedMessage().toString();
                                                    Toast.makeText(MediaDownloader.this.getContext(), "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                                                    Log.i("checkFail", exception.getLocalizedMessage().toString());
                                                }
                                            });
                                            // The image fetch starts right after the audio task
                                            // without waiting for it, so the two run side by side.
                                            StorageReference imageStorageRef = this.wallpaperStorageRef;
                                            if (imageStorageRef != null) {
                                                File imageLocalFile = this.wallpaperLocalFile;
                                                if (imageLocalFile != null) {
                                                    FileDownloadTask imageTask = imageStorageRef.getFile(imageLocalFile);
                                                    imageTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {

                                                        @Override
                                                        public final void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                                            MediaDownloader mediaDownloader = MediaDownloader.this;
                                                            // Uses the wallpaper captured from this call, not
                                                            // currentWallpaper, so the image path lands on the
                                                            // item that started this task even if another
                                                            // download has begun since.
                                                            mediaDownloader.setImageFile(mediaDownloader.createDownloadFile("image", wallpaper.getWallpapersId(), "jpg"));
                                                            String file = MediaDownloader.this.getImageFile().toString();
                                                            Intrinsics.checkExpressionValueIsNotNull(file, "imageFile.toString()");
                                                            wallpaper.setLocalPathWallpaper(file);
                                                            // The row is saved with no broadcast; other code
                                                            // learns of the image path only by reading the
                                                            // database.
                                                            RoomDbHelper.Companion.getInstance().getWallpaperDao().update(wallpaper);
                                                        }
                                                    });
                                                    Intrinsics.checkExpressionValueIsNotNull(imageTask, "wallpaperStorageRef.getF…(sound)\n                }");
                                                    // Returns with both tasks still running; every
                                                    // result arrives through the listeners.
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("wallpaperLocalFile");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("wallpaperStorageRef");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("audioFile");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("audioStorageRef");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("sound");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("sound");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sound");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sound");
                    throw null;
                } else {
                    // Already has a sound path: report "downloaded" without fetching either file
                    // or checking that they exist.
                    Intent intent = new Intent(CompleteKeys.INSTANCE.getSoundCompleteKey());
                    intent.putExtra(StateKeys.INSTANCE.getSoundStateKey(), "downloaded");
                    Wallpapers wallpapers8 = this.currentWallpaper;
                    if (wallpapers8 != null) {
                        intent.putExtra("wallpaper", wallpapers8);
                        intent.putExtra("position", this.position);
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sound");
                    throw null;
                }
            }
        }
    }

    /**
     * Rejects null through the Intrinsics check; within this class only the image success listener
     * calls it.
     */
    public final void setImageFile(File file) {
        Intrinsics.checkParameterIsNotNull(file, "<set-?>");
        this.imageFile = file;
    }

    /**
     * Called by the audio success listeners; syncLocalPaths overwrites the value on every call.
     */
    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }


    // Links audio files that already exist on disk to the given database entries
    public final boolean syncLocalPaths(Wallpapers sound, Musics music) {
        // Without the audio folder nothing can have been downloaded, so both items are left
        // untouched and false is returned.
        if (this.audioFolder.exists()) {
            // Each item is checked on its own, and either file found sets the flag. If the folder
            // exists but neither file does, false is returned.
            this.downloaded = false;
            // Either argument may be null and is then skipped.
            if (sound != null) {
                if (isAudioDownloaded(sound.getWallpapersId())) {
                    this.downloaded = true;

                    // The stored path is the one a download would write, so a later
                    // downloadWallpaper call sees a non-empty sound path and does not fetch.
                    sound.setLocalPathSound(getAudioFilePath(sound.getWallpapersId()));
                    RoomDbHelper.Companion.getInstance().getWallpaperDao().update(sound);
                }
            }
            if (music != null) {
                if (isAudioDownloaded(music.getCategoryId())) {
                    this.downloaded = true;
                    // Same for music, keyed by category id and saved through the category DAO; the
                    // rewarded flag is not set here, unlike after a download.
                    music.setLocalPathSound(getAudioFilePath(music.getCategoryId()));
                    RoomDbHelper.Companion.getInstance().getCategoryDao().update(music);
                }
            }
        } else {
            this.downloaded = false;
        }
        // The result also stays in the field; e.g. folder present and only the music file present
        // gives true.
        return this.downloaded;
    }

    /**
     * Used by the listeners for LocalBroadcastManager and the toast.
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * Throws UninitializedPropertyAccessException until an image download has succeeded.
     */
    public final File getImageFile() {
        File file = this.imageFile;
        if (file != null) {
            return file;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageFile");
        throw null;
    }

    /**
     * Throws if downloadMusic has never run; the music listeners call it on every event.
     */
    public final Musics getMusic() {
        Musics musics = this.currentMusic;
        if (musics != null) {
            return musics;
        }
        Intrinsics.throwUninitializedPropertyAccessException("musics");
        throw null;
    }

    /**
     * Throws if downloadWallpaper has never run; the wallpaper audio listeners call it on every
     * event.
     */
    public final Wallpapers getWallpaper() {
        Wallpapers wallpapers = this.currentWallpaper;
        if (wallpapers != null) {
            return wallpapers;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sound");
        throw null;
    }
}
