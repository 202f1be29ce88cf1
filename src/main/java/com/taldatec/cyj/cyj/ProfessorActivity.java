/*
 * Shows an expert's profile: the entity passed in under the extra "hfve" supplies the heading, and
 * a three-button radio group switches among three fragments in the professorDetails container.
 * Fragments are created the first time their tab is checked, then hidden and shown rather than
 * replaced, so each instance is kept; after recreation they are found again by tag. The entity and
 * a stored description string are exposed through getters and setters, and getId reads its sid.
 */
package com.taldatec.cyj.cyj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.fragment.Professor_Fragment_one;
import com.taldatec.cyj.cyj.fragment.Professor_Fragment_three;
import com.taldatec.cyj.cyj.fragment.Professor_Fragment_two;
import com.taldatec.cyj.cyj.net.CommonUI;

public class ProfessorActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView teachNameTextView;
    private SecondEntity professorEntity;
    private RadioGroup radioGroup1;
    private String professDespInfo;

    private int id;
    private Professor_Fragment_one professor_Fragment_one;
    private Professor_Fragment_two professor_Fragment_two;
    private Professor_Fragment_three professor_Fragment_three;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Holds the transaction being built; a new one is begun for every change because a committed
     * transaction cannot be reused.
     */
    FragmentTransaction fragmentTransaction;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, as the no-title feature must be
        // requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These tags must match the ones passed to add(), or the lookups return null. The
        // fragments are restored by super.onCreate, so they are looked up after it.
        if(savedInstanceState!=null){
            professor_Fragment_one= (Professor_Fragment_one) fragmentManager.findFragmentByTag("professor_Fragment_one");
            professor_Fragment_two=(Professor_Fragment_two) fragmentManager.findFragmentByTag("professor_Fragment_two");
            professor_Fragment_three=(Professor_Fragment_three) fragmentManager.findFragmentByTag("professor_Fragment_three");
        }
        setContentView(R.layout.activity_professor);
        initTitle();
        initView();
    }

    private void initTitle() {
        CommonUI.getCommonUI().backEvent(this, "专家简介");
    }

    private void initView() {

        teachNameTextView = (TextView) findViewById(R.id.teacherNameTextView);
        // The launching screen must put a SecondEntity under the extra "hfve"; its title becomes
        // the heading and its sid backs getId.
        professorEntity = (SecondEntity) this.getIntent().getSerializableExtra("hfve");
        teachNameTextView.setText(professorEntity.getTitile());
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup1.setOnCheckedChangeListener(this);
        // Shows the first tab when the screen opens, unless it came back with the saved state.
        if (professor_Fragment_one == null) {
        fragmentTransaction=fragmentManager.beginTransaction();
        professor_Fragment_one=Professor_Fragment_one.instance();
        fragmentTransaction.add(R.id.professorDetails, professor_Fragment_one,"professor_Fragment_one");
        fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.professor, menu);
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        // Each tab change uses one transaction that hides every fragment created so far and then
        // adds or shows the chosen one, so after commit only that fragment is visible; an id
        // outside the three cases leaves all of them hidden.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (radioButtonId) {
            case R.id.radio0:
                if (professor_Fragment_one == null) {
                    professor_Fragment_one = Professor_Fragment_one.instance();
                    fragmentTransaction.add(R.id.professorDetails, professor_Fragment_one,"professor_Fragment_one");
                } else {
                    fragmentTransaction.show(professor_Fragment_one);
                }
                break;
            case R.id.radio1:
                // The first time radio1 is checked, fragment two is null, so it is created and
                // added with its tag; checking radio1 again later only shows that same instance.
                if (professor_Fragment_two == null) {
                    professor_Fragment_two = Professor_Fragment_two.instance();
                    fragmentTransaction.add(R.id.professorDetails, professor_Fragment_two,"professor_Fragment_two");
                } else {
                    fragmentTransaction.show(professor_Fragment_two);
                }
                break;
            case R.id.radio2:
                if (professor_Fragment_three == null) {
                    professor_Fragment_three = Professor_Fragment_three.instance();
                    fragmentTransaction.add(R.id.professorDetails, professor_Fragment_three,"professor_Fragment_three");
                } else {
                    fragmentTransaction.show(professor_Fragment_three);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * The null checks skip fragments whose tab has not been opened yet, since those were never
     * added to the manager.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (professor_Fragment_two != null) {
            fragmentTransaction.hide(professor_Fragment_two);
        }
        if (professor_Fragment_one != null) {
            fragmentTransaction.hide(professor_Fragment_one);
        }
        if (professor_Fragment_three != null) {
            fragmentTransaction.hide(professor_Fragment_three);
        }
    }

    /**
     * Returns the entity's sid when an entity is present, otherwise the int field id.
     */
    public long getId() {
        return professorEntity != null ? professorEntity.getSid() : id;
    }

    /**
     * Only stores the string; getProfessDesp returns it unchanged, giving other code a place on
     * this activity to share the description.
     */
    public void setProfessDesp(String professDespInfo) {
        this.professDespInfo=professDespInfo;
    }
    public String getProfessDesp(){
        return professDespInfo;
    }

    public SecondEntity getHfve() {
        return professorEntity;
    }

    /**
     * Replacing the entity also changes what getId and getHfve return.
     */
    public void setHfve(SecondEntity hfve) {
        this.professorEntity = hfve;
    }
}
