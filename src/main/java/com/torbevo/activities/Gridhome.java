/*
 * Builds the home buttons from the stored menu and swaps section fragments into the container,
 * using the fragment back stack as the one signal for when to show the buttons again.
 */
package com.torbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torbevo.about.AboutFragment;
import com.torbevo.attendee.AttendeeFragment;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo_latest.R;

/**
 * Home screen: a button for each section the event's menu offers; the chosen section is shown in
 * place of the buttons until back is pressed.
 */
public class Gridhome extends AppCompatActivity {
    private LinearLayout menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridhome);
        menuList = findViewById(R.id.menuList);
        MenuDAO menuDAO = MenuDAO.getInstance(this);
        // Sections appear in this fixed order, and a section the menu table does not hold gets no
        // button.
        for (String name : new String[]{"attendees", "i2i", "about"}) {
            if (!menuDAO.checkIfMenuExists(name))
                continue;
            String label = menuDAO.getMenuName(name);
            Button button = new Button(this);
            button.setText(label);
            // Each click adds a back stack entry named after the section, so back pops to the
            // previous screen instead of closing the activity.
            button.setOnClickListener(v -> {
                setTitle(label);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment(name)).addToBackStack(name).commit();
            });
            menuList.addView(button);
        }
        // Only this listener sets the buttons' visibility: any non-empty back stack hides them,
        // and popping the last entry shows them and restores the app title.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
            menuList.setVisibility(home ? View.VISIBLE : View.GONE);
            if (home)
                setTitle(R.string.app_name);
        });
    }

    /**
     * "about" gets its own fragment, while "attendees" and "i2i" share AttendeeFragment and differ
     * only by the argument set here.
     */
    private Fragment newFragment(String name) {
        if (name.equals("about"))
            return new AboutFragment();
        Bundle args = new Bundle();
        if (name.equals("attendees"))
            args.putBoolean("isFromAttndee", true);
        else
            args.putString("from", "i2i");
        Fragment fragment = new AttendeeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
