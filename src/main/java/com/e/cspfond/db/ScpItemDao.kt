/*
 * Room DAO over the ScpItem table, used for bulk loading, paged and random reads, search and row
 * updates. Most queries filter on the Lengh column to pick a list: 0 for the main list, 2 for
 * favourites and 3 for saved rows. Paging uses SQLite's "LIMIT a, b" form, which skips a rows and
 * returns at most b. The second argument is therefore a page size, not an end index.
 */
package com.e.cspfond.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.e.cspfond.models.ScpItem

import java.util.ArrayList

@Dao
interface ScpItemDao {

    /**
     * When an item conflicts with a stored row, the stored row is overwritten instead of the
     * insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: ArrayList<ScpItem>)

    /**
     * GROUP BY returns each tag once among Lengh=0 rows.
     */
    @Query("select tag from ScpItem where Lengh=0 GROUP by tag")
    fun loadCatList(): List<String>

    @Query(
        "select id, compressFullUrl, namber, tag, fullContent, method, containment, rating, name, bodyContent, imgUrl, description, ifOpen, Lengh from ScpItem where tag =:cat and Lengh=0 LIMIT :start, :end"
    )
    /**
     * For example, start=20 and end=10 skip 20 matching rows and return the next 10 at most.
     */
    fun loadCatPagen(cat: String, start: Int, end: Int): List<ScpItem>

    @Query(
        "select id, compressFullUrl, namber, tag, fullContent, method, containment, rating, name, bodyContent, imgUrl, description, ifOpen, Lengh from ScpItem where tag =:cat"
    )
    /**
     * Unlike loadCatPagen, this has no Lengh filter and no paging, so every row with the tag comes
     * back.
     */
    fun loadAllCat(cat: String): List<ScpItem>

    @Query("select * from ScpItem where Lengh =0 LIMIT :start, :end")
    fun getPaginScp(start: Int, end: Int): List<ScpItem>

    /**
     * Ordering by random() makes LIMIT 1 choose one Lengh=0 row with content at random.
     */
    @Query("select id, compressFullUrl, namber, tag, fullContent, method, containment, rating, name, bodyContent, imgUrl, description, ifOpen, Lengh from ScpItem where Lengh=0 and fullContent is not null order by random() LIMIT 1")
    fun scpRand(): ScpItem

    @Query("DELETE FROM ScpItem")
    fun clearScpList()

    @Query("select * from ScpItem where idDb=:scpById")
    fun scpById(scpById: Int): ScpItem

    /**
     * Returns one row that has content and an idDb greater than id.
     */
    @Query("select * from ScpItem where fullContent is not null and idDb >:id LIMIT 1")
    fun nextScp(id: Int): ScpItem

    /**
     * Matches the row by primary key and overwrites all of its columns, the same as seeScpItem.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun favScpItem(item: ScpItem)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun seeScpItem(item: ScpItem)

    @Query("select * from ScpItem where idDb=:idScp")
    fun scp(idScp: Int): ScpItem

    @Query(
        "select id, compressFullUrl, namber, tag, fullContent, method, containment, rating, name, bodyContent, imgUrl, description, ifOpen, Lengh from ScpItem where fullContent LIKE '%'||:searchBody||'%' LIMIT :start, :end"
    )

    /**
     * searchBody is wrapped in % wildcards, so any fullContent containing it matches, whatever its
     * Lengh value.
     */
    fun loadCatPagenSearch(
        start: Int,
        end: Int,
        searchBody: String
    ): List<ScpItem>


    @Query(
        "select * from ScpItem where Lengh=2 and fullContent LIKE '%'||:searchBody||'%' LIMIT :start, :end"
    )
    fun loadFavPagenSearch(
        start: Int,
        end: Int,
        searchBody: String
    ): List<ScpItem>


    @Query(
        "select * from ScpItem where ifSave=1"
    )
    fun getAllScpToSave(): List<ScpItem>

    /**
     * Returns at most five Lengh=0 rows, with no paging.
     */
    @Query("select id, compressFullUrl, namber, tag, fullContent, method, containment, rating, name, bodyContent, imgUrl, description, ifOpen, Lengh from ScpItem where Lengh=0 limit 5")
    fun getAllScp(): List<ScpItem>

    @Query("select * from ScpItem where fullContent is not null order by random() LIMIT 1")
    fun scpRandSave(): ScpItem

    /**
     * Returns favourites with the highest idDb first.
     */
    @Query("select * from ScpItem where Lengh=2 ORDER BY idDb desc LIMIT :start, :end")
    fun loadFavCat(start: Int, end: Int, fav: Int = 2): List<ScpItem>

    @Query("select * from ScpItem where Lengh=3 LIMIT :start, :end")
    fun loadSaveCat(start: Int, end: Int, save: Int = 3): List<ScpItem>

    @Query(
        "select * from ScpItem where Lengh=3 and fullContent LIKE '%'||:searchBody||'%' LIMIT :start, :end"
    )

    fun loadSavePagenSearch(
        start: Int,
        end: Int,
        searchBody: String
    ): List<ScpItem>

}
