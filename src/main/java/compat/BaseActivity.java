package compat;

/**
 * The invented name under which the main screen extends AndroidX's AppCompatActivity; it is the
 * screens' one base class, base.BaseActivity.
 */
public abstract class BaseActivity extends base.BaseActivity {
}
