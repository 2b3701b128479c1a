package base;

import androidx.appcompat.app.AppCompatActivity;

/** The invented name of the screens' base class: AndroidX's AppCompatActivity, nothing added. */
public abstract class BaseActivity extends AppCompatActivity {
}
