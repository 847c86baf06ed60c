/*
 * A serializable song record that Gson can fill from JSON; each SerializedName annotation maps a
 * snake_case key onto its field, and every other field is read under its own field name. Song
 * identity rests on songId alone: equals and hashCode both use only that field, so two songs with
 * the same id match whatever their other fields hold. Fields are reached through protected getters
 * and setters, which subclasses in other packages override to widen access. set copies most fields
 * from another song in one call. The image name, image URL and source type it reports are all
 * derived from these fields.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Song implements Image, SourceClassify, Serializable {

    public final static int TYPE_ORDINARY = 1;
    public final static int TYPE_FAV = 2;
    public final static int TYPE_TRASH = 3;
    public final static int TYPE_CANCEL_TRASH = 4;

    public final static int CD_SERIAL_DEFAULT = 0;
    public final static int SONG_CD_TRACK_DEFAULT = 0;

    /**
     * Changing this value makes Java serialization reject previously serialized Song objects with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 8784827413427061848L;
    private long albumId;
    private String albumLogo;
    private String albumName;
    protected int arg1;
    private long artistId;
    private String artistName;
    @SerializedName("cd_serial")
    private int cdSerial;
    private int isCheck;
    private String logo;
    private String lyric;
    @SerializedName("lyric_file")
    private String lyricFile;
    @SerializedName("lyric_text")
    private String lyricText;
    private String reason;
    private String recNote;
    private String singers;
    @SerializedName("listen_file")
    private String listenFile = null;
    private long songId;
    @SerializedName("song_name")
    private String songName;
    private int songType;
    private int track;

    /**
     * Any object that passes instanceof Song matches when songId is equal, including a subclass
     * such as LocalSong. Names and every other field are not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o == null)
            return false;
        if (this == o)
            return true;
        else if (o instanceof Song)
            isEqual = ((Song) o).songId == songId;

        return isEqual;
    }

    protected long getAlbumId() {
        return albumId;
    }

    protected String getAlbumLogo() {
        return albumLogo;
    }

    protected String getAlbumName() {
        return albumName;
    }

    protected long getArtistId() {
        return artistId;
    }

    /**
     * Built from the artist id alone, for example artistId 42 gives "Artist_42".
     */
    protected String getArtistImageName() {
        return "Artist_" + artistId;
    }

    protected String getArtistName() {
        return artistName;
    }

    protected int getCdSerial() {
        return cdSerial;
    }

    @Override
    public String getImageName() {
        // Uses the album id, not the song id, so all songs on one album share a name, for example
        // albumId 7 gives "Album_7".
        return "Album_" + albumId;
    }

    @Override
    public String getImageUrl() {
        // Returns the logo field, not albumLogo.
        return logo;
    }

    protected int getIsCheck() {
        return isCheck;
    }

    @Deprecated
    protected String getListenFile() {
        // Each space becomes %20 and no other character is changed, for example "my song.mp3"
        // becomes "my%20song.mp3". A null value stays null.
        return listenFile == null ? null : listenFile.replace(" ", "%20");
    }

    protected String getLogo() {
        return logo;
    }

    protected String getLyric() {
        return lyric;
    }

    protected String getLyricFile() {
        return lyricFile;
    }

    protected String getLyricText() {
        return lyricText;
    }

    protected String getReason() {
        return reason;
    }

    protected String getRecNote() {
        return recNote;
    }

    protected String getSingers() {
        return singers;
    }

    protected long getSongId() {
        return songId;
    }

    protected String getSongIdString() {
        return String.valueOf(songId);
    }

    protected String getSongName() {
        return songName;
    }

    protected int getSongType() {
        return songType;
    }

    @Override
    public SourceType getSourceType() {
        // Only isCheck 3 maps to OFF_SELF. Every other value, including the default 0, maps to
        // ORDINARY.
        return isCheck == 3 ? SourceType.OFF_SELF : SourceType.ORDINARY;
    }

    protected int getTrack() {
        return track;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of songId into the low 32 bits, the same way Long.hashCode does,
        // so small ids hash to themselves (songId 5 gives 5). Using only songId keeps this
        // consistent with equals.
        return (int) (songId ^ (songId >>> 32));
    }

    /**
     * Throws NullPointerException if song is null. albumLogo, lyric and recNote are not copied, so
     * they keep this object's values.
     */
    public void set(Song song) {
        this.albumId = song.albumId;
        this.albumName = song.albumName;
        this.arg1 = song.arg1;
        this.artistId = song.artistId;
        this.artistName = song.artistName;
        this.listenFile = song.listenFile;
        this.logo = song.logo;
        this.lyricFile = song.lyricFile;
        this.lyricText = song.lyricText;
        this.songName = song.songName;
        this.reason = song.reason;
        this.singers = song.singers;
        this.songId = song.songId;
        this.songType = song.songType;
        this.cdSerial = song.cdSerial;
        this.track = song.track;
        this.isCheck = song.isCheck;
    }

    /**
     * The Long argument is unboxed into a primitive field, so passing null throws
     * NullPointerException. The same holds for setArtistId and setSongId.
     */
    protected void setAlbumId(Long id) {
        this.albumId = id;
    }

    protected void setAlbumLogo(String logo) {
        this.albumLogo = logo;
    }

    protected void setAlbumName(String name) {
        this.albumName = name;
    }

    protected void setArtistId(Long id) {
        this.artistId = id;
    }

    protected void setArtistName(String name) {
        this.artistName = name;
    }

    protected void setCdSerial(int cdSerial) {
        this.cdSerial = cdSerial;
    }

    protected void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    @Deprecated
    protected void setListenFile(String listenFile) {
        this.listenFile = listenFile;
    }

    protected void setLogo(String logo) {
        this.logo = logo;
    }

    protected void setLyric(String lyric) {
        this.lyric = lyric;
    }

    protected void setLyricFile(String l) {
        this.lyricFile = l;
    }

    protected void setLyricText(String text) {
        this.lyricText = text;
    }

    protected void setReason(String reason) {
        this.reason = reason;
    }

    protected void setRecNote(String recNote) {
        this.recNote = recNote;
    }

    protected void setSingers(String singers) {
        this.singers = singers;
    }

    protected void setSongId(Long songId) {
        this.songId = songId;
    }

    protected void setSongName(String songName) {
        this.songName = songName;
    }

    protected void setSongType(int type) {
        this.songType = type;
    }

    protected void setTrack(int track) {
        this.track = track;
    }

    @Override
    public String toString() {
        // Returns songName, which is null until it is set.
        return songName;
    }
}
