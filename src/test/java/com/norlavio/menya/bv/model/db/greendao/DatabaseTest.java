/*
 * Exercises greenDAO storage on the database used after Host.prepare. The tests cover "use" on
 * TemplateActivity storing a template and a draft, MeDraftPresenter listing and deleting that
 * draft, sticker to fragment join rows, the JSON property converters, and a version-1 database
 * being opened. Rows are written and read through the DaoUtils template and fragment helpers and
 * the generic BaseDao. The sticker test detaches cached entities so its reads are built from the
 * tables. The upgrade test writes an old-schema file with plain SQLite, then reads it through the
 * DAOs.
 */
package com.norlavio.menya.bv.model.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.module.activity.TemplateActivity;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.fragment.MeDraftPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/**
 * On a real database: a downloaded template is stored with its fragments, resources and
 * effects, "use" makes a draft of it, the Me page's draft list reads it, deleting removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class DatabaseTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /** "use" on a template detail stores the package's rows and a draft copy; the Me page lists and deletes the draft. */
    @Test
    public void downloadedTemplateBecomesDraftListedAndDeleted() {
        UserBean user = new UserBean();
        user.setCustno("170825218088");
        // The user is set before the detail screen opens.
        BVApp.getInstance().setUser(user);
        // Template id 101 is passed as a Long in "data".
        TemplateActivity detail = Host.launch(TemplateActivity.class,
                new Intent().putExtra("data", 101L));
        detail.findViewById(R.id.tv_use).performClick();
        // Four seconds for the package to download and its rows to be stored.
        Host.settle(4000);

        // The template of model 101 is stored once, with its three shots, each with its clip and effect.
        List<BVTemplate> stored = DaoUtils.getBVTemplateInstance().getTemplateByModelID(101);
        // The template of model 101 is stored once only.
        assertEquals(1, stored.size());
        List<BVFragment> shots = DaoUtils.getBVTemplateInstance().getTemplateFragment(stored.get(0));
        assertEquals(3, shots.size());
        for (int i = 0; i < 3; i++) {
            BVFragment shot = shots.get(i);
            // Shots come back in fragment index order 0, 1, 2.
            assertEquals(i, shot.getFragmentIndex());
            assertTrue(new File(shot.getResourcesModel().getLocalPath()).isFile());
            // The first shot's effect has no paths, the other two have twelve each.
            assertEquals(i == 0 ? 0 : 12, DaoUtils.getBVFragmentInstance().getEffect(shot).getPaths().size());
        }

        // "use" made a draft with its own copies of the shots and opened the shot list with it.
        BVTemplate handed = (BVTemplate) shadowOf(detail).getNextStartedActivity().getSerializableExtra("data");
        // The detail activity serves as the presenter's view.
        MeDraftPresenter drafts = new MeDraftPresenter(detail);
        List<BVTemplate> listed = drafts.getMyDraft();
        assertEquals(1, listed.size());
        BVTemplate draft = listed.get(0);
        assertEquals(handed.get_id(), draft.get_id());
        assertEquals(101, draft.getModelID());
        List<BVFragment> draftShots = DaoUtils.getBVTemplateInstance().getTemplateFragment(draft);
        assertEquals(3, draftShots.size());
        // Draft shots share the template's resources rows but are new fragment rows with their own
        // ids.
        assertEquals(shots.get(1).getResourcesModelId(), draftShots.get(1).getResourcesModelId());
        assertNotEquals(shots.get(1).get_id(), draftShots.get(1).get_id());

        // Deleting the draft (the Me page's delete) removes it and its shots, not the template's.
        drafts.deleteDraft(draft);
        assertEquals(0, drafts.getMyDraft().size());
        assertEquals(0, DaoUtils.getBVTemplateInstance().getTemplateFragment(draft).size());
        assertEquals(3, DaoUtils.getBVTemplateInstance().getTemplateFragment(stored.get(0)).size());
        assertNotNull(new BaseDao<BVTemplate>().QueryById(stored.get(0).get_id(), BVTemplate.class));
    }

    /** A sticker finds its fragments through the join rows; sticker frame paths round-trip. */
    @Test
    public void stickerJoinsFragmentsAndKeepsPaths() {
        // A BaseDao of Object can insert any entity type.
        BaseDao<Object> dao = new BaseDao<>();
        // The paths cases: hat has two, star null, bare an empty list, checked later to read back
        // as given.
        BVSticker hat = new BVSticker(null, 0, Arrays.asList("hat/1.png", "hat/2.png"), "hat", null, null);
        BVSticker star = new BVSticker(null, 1, null, "star", null, null);
        // Inserting fills the entity's id, read back below with get_id.
        dao.insertObject(hat);
        dao.insertObject(star);
        BVSticker bare = new BVSticker(null, 2, new ArrayList<String>(), "bare", null, null);
        dao.insertObject(bare);
        Long[] shots = new Long[3];
        for (int i = 0; i < 3; i++) {
            BVFragment shot = new BVFragment();
            shot.setFragmentIndex(i);
            shots[i] = DaoUtils.getBVFragmentInstance().insertObject(shot);
        }
        // Join rows link hat to shots 0 and 2 and star to shot 1.
        dao.insertMultObject(Arrays.<Object>asList(new FragmentJoinSticker(null, shots[0], hat.get_id()),
                new FragmentJoinSticker(null, shots[1], star.get_id()), new FragmentJoinSticker(null, shots[2], hat.get_id())));
        // Detaching clears the session caches, so QueryById builds new objects from the rows
        // rather than returning the inserted ones.
        DaoManager.getInstance().getDaoSession().getBVStickerDao().detachAll();
        DaoManager.getInstance().getDaoSession().getBVFragmentDao().detachAll();

        BVSticker hatRead = new BaseDao<BVSticker>().QueryById(hat.get_id(), BVSticker.class);
        assertEquals(Arrays.asList("hat/1.png", "hat/2.png"), hatRead.getPaths());
        // Hat's fragments resolve through the join rows, in shot order 0 then 2.
        List<BVFragment> hatShots = hatRead.getFragments();
        assertEquals(2, hatShots.size());
        assertEquals(shots[0], hatShots.get(0).get_id());
        assertEquals(shots[2], hatShots.get(1).get_id());
        BVSticker starRead = new BaseDao<BVSticker>().QueryById(star.get_id(), BVSticker.class);
        // A null paths value reads back as null, while bare's empty list reads back as an empty
        // list.
        assertNull(starRead.getPaths());
        assertEquals(1, starRead.getFragments().size());
        assertEquals(shots[1], starRead.getFragments().get(0).get_id());
        assertEquals(0, new BaseDao<BVSticker>().QueryById(bare.get_id(), BVSticker.class).getPaths().size());
    }

    /** The JSON converters store the value itself and read a stored list back as a list. */
    @Test
    public void jsonConvertersKeepTheirValue() {
        UserBean user = new UserBean();
        user.setCustno("c-1");
        // Declared as anonymous subclasses, so each converter's class carries UserBean as its type
        // argument.
        ListObj2JsonConverter<UserBean> list = new ListObj2JsonConverter<UserBean>() {
        };
        assertEquals("c-1", list.convertToEntityProperty(list.convertToDatabaseValue(Arrays.asList(user))).get(0).getCustno());
        Obj2JsonConverter<UserBean> one = new Obj2JsonConverter<UserBean>() {
        };
        assertEquals("c-1", one.convertToEntityProperty(one.convertToDatabaseValue(user)).getCustno());
    }

    /** An app update opens a version-1 database: the stored rows survive the new schema. */
    @Test
    public void upgradeKeepsStoredRows() {
        // Writes bv.db directly in the app's database path with an old schema, before the DAOs
        // read it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(BVApp.getInstance().getDatabasePath("bv.db"), null);
        old.execSQL("CREATE TABLE BVTEMPLATE (MODEL_ID INTEGER NOT NULL, NAME TEXT, GONE TEXT, FRAGMENT_COUNT INTEGER NOT NULL,"
                + " DURATION INTEGER NOT NULL, _id INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("INSERT INTO BVTEMPLATE (MODEL_ID, NAME, GONE, FRAGMENT_COUNT, DURATION) VALUES (9, 'kept', 'x', 2, 375)");
        old.execSQL("CREATE TABLE BVFRAGMENT (FRAGMENT_INDEX INTEGER NOT NULL, TEMPLATE_ID INTEGER, _id INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Two shots of template 1, stored with index 1 first; they must read back with index 0
        // first.
        old.execSQL("INSERT INTO BVFRAGMENT (FRAGMENT_INDEX, TEMPLATE_ID) VALUES (1, 1), (0, 1)");
        // Version 1 makes the next open see an older schema and run the upgrade.
        old.setVersion(1);
        old.close();

        List<BVTemplate> kept = DaoUtils.getBVTemplateInstance().getTemplateByModelID(9);
        assertEquals(1, kept.size());
        assertEquals("kept", kept.get(0).getName());
        assertEquals(375, kept.get(0).getDuration());
        // The kept row must not count as a draft after the upgrade.
        assertEquals(0, DaoUtils.getBVTemplateInstance().getTemplateDraft().size());
        List<BVFragment> shots = DaoUtils.getBVTemplateInstance().getTemplateFragment(kept.get(0));
        assertEquals(2, shots.size());
        assertEquals(0, shots.get(0).getFragmentIndex());
        // the tables the old schema lacked are there and usable
        assertEquals(0, new BaseDao<BVSticker>().QueryAll(BVSticker.class).size());
        // A new template gets id 2, so the id sequence continues after the kept row's id 1.
        assertEquals(2L, DaoUtils.getBVTemplateInstance().insertObject(new BVTemplate()));
    }
}
